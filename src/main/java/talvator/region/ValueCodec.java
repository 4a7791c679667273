/*
 * An abstract codec for Token values: it supplies default and empty tokens, converts between Token
 * and Encoded, and writes tokens to a DataWriter.
 */
package talvator.region;

import java.io.IOException;

public abstract class ValueCodec {

	public abstract Token createDefault();

	public abstract Token createEmpty();

	public abstract <T extends Token> T decode(Encoded enc) throws IOException, ParseException;

	public abstract Encoded encode(Token v);

	public abstract void write(DataWriter w, Token t) throws IOException, ParseException;
}
