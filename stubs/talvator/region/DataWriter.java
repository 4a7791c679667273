// Stand-in for the streaming-JSON library's generator base class (the type DelegatingGenerator
// extends): every member DelegatingGenerator overrides, abstract, and the three it calls on its
// super class or itself with a body.
package talvator.region;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class DataWriter implements Closeable, Flushable {
    /** Writer features, switched on and off by the implementations. */
    public enum Feature {
    }

    /** Copies the input's current event (one token) to this writer. */
    public void copyCurrentEvent(Encoded encoded) throws IOException {
        encoded.writeCurrentEventTo(this);
    }

    /** Copies the input's current event and, for the start of an array or object, all it holds. */
    public void copyCurrentStructure(Encoded encoded) throws IOException {
        encoded.writeCurrentStructureTo(this);
    }

    /** Writes a null, string, number, boolean or byte array without a codec; anything else fails. */
    protected void writeSimpleValue(Object value) throws IOException {
        if (value == null) {
            writeNull();
        } else if (value instanceof String) {
            writeStringValue((String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            writeLong((Long) value);
        } else if (value instanceof Double) {
            writeDouble((Double) value);
        } else if (value instanceof Float) {
            writeFloat((Float) value);
        } else if (value instanceof BigDecimal) {
            writeBigDecimal((BigDecimal) value);
        } else if (value instanceof BigInteger) {
            writeBigInteger((BigInteger) value);
        } else if (value instanceof Boolean) {
            writeBoolean((Boolean) value);
        } else if (value instanceof byte[]) {
            writeBinaryRange((byte[]) value, 0, ((byte[]) value).length);
        } else {
            throw new IllegalStateException("No codec to write a " + value.getClass().getName());
        }
    }

    public abstract OutputContext getOutputContext();
    public abstract void writeTree(FormattedValue value) throws IOException;
    public abstract boolean isEnabled(DataWriter.Feature feature);
    public abstract void writeFieldName(String str) throws IOException;
    public abstract DataWriter enableFeatures(int i, int i2);
    public abstract void writeStringRange(String str, int i, int i2) throws IOException;
    public abstract DataWriter disableFeatures(int i, int i2);
    public abstract void writeCharsRange(char[] chars, int i, int i2) throws IOException;
    public abstract DataWriter setPrettyPrinter(OutputPrinter printer);
    public abstract void writeBytesRange(byte[] bytes, int i, int i2) throws IOException;
    public abstract DataWriter setCodec(Codec codec);
    public abstract void writeRaw(Object obj);
    public abstract void writeRawString(String str) throws IOException;
    public abstract DataWriter setMaxDepth(int i);
    public abstract void writeRawStringRange(String str, int i, int i2) throws IOException;
    public abstract DataWriter setFeatureMask(int i);
    public abstract void writeRawChars(char[] chars, int i, int i2) throws IOException;
    public abstract DataWriter setSchema(Schema schema);
    public abstract void writeStartArray() throws IOException;
    public abstract DataWriter setFormat(FormattedValue value);
    public abstract void writeInt(int i) throws IOException;
    public abstract void setOutputContext(OutputContext context);
    public abstract void writeEndArray() throws IOException;
    public abstract DataWriter useDefaultPrettyPrinter();
    public abstract void writeObjectValue(Object obj) throws IOException;
    public abstract void writeDoublesRange(double[] values, int i, int i2) throws IOException;
    public abstract void writeFormattedValue(FormattedValue value) throws IOException;
    public abstract void writeIntsRange(int[] values, int i, int i2) throws IOException;
    public abstract void writeFromReader(Reader reader, int i) throws IOException;
    public abstract void writeLongsRange(long[] values, int i, int i2) throws IOException;
    public abstract void writeStringValue(String str) throws IOException;
    public abstract void writeStringChars(char[] chars, int i, int i2) throws IOException;
    public abstract int writeBinaryFromStream(BinaryEncoding encoding, InputStream inputStream, int i) throws IOException;
    public abstract void writeNode(Token token) throws IOException;
    public abstract void writeBinaryFrom(BinaryEncoding encoding, byte[] bytes, int i, int i2) throws IOException;
    public abstract void writeEmbeddedObject(Object obj) throws IOException;
    public abstract void writeBinaryRange(byte[] bytes, int i, int i2) throws IOException;
    public abstract void writeBoolean(boolean value) throws IOException;
    public abstract void writeObjectRaw(Object obj) throws IOException;
    public abstract void writeEndObject() throws IOException;
    public abstract void writeStartObject() throws IOException;
    public abstract void writeLong(long value) throws IOException;
    public abstract void close() throws IOException;
    public abstract void writeRawTree(FormattedValue value) throws IOException;
    public abstract void writeRawValueString(String str) throws IOException;
    public abstract boolean canWriteBinary();
    public abstract void writeNull() throws IOException;
    public abstract void flush() throws IOException;
    public abstract boolean canWriteTree(OutputContext context);
    public abstract boolean isWriting();
    public abstract void writeDouble(double d) throws IOException;
    public abstract void writeFloat(float f) throws IOException;
    public abstract boolean isClosed();
    public abstract boolean canUseSchema();
    public abstract void writeInteger(int i) throws IOException;
    public abstract boolean isPrettyPrinting();
    public abstract void writeLongValue(long value) throws IOException;
    public abstract void writeNumberString(String str) throws IOException, UnsupportedOperationException;
    public abstract void writeBigDecimal(BigDecimal bigDecimal) throws IOException;
    public abstract void writeBigInteger(BigInteger bigInteger) throws IOException;
    public abstract DataWriter enableFeature(DataWriter.Feature feature);
    public abstract void writeShort(short s) throws IOException;
    public abstract DataWriter disableFeature(DataWriter.Feature feature);
    public abstract OutputPrinter getPrettyPrinter();
    public abstract Codec getCodec();
    public abstract Object getOutputTarget();
    public abstract int getBufferedBytes();
    public abstract int getNestingDepth();
    public abstract VersionInfo version();
    public abstract int getOutputPosition();
    public abstract void writeEmbedded(Object obj) throws IOException;
    public abstract void writeObject(Object obj) throws IOException;
    public abstract OutputWriter getOutputWriter();
    public abstract void writeArrayItem(Object obj) throws IOException;
    public abstract Object getOutputContent();
    public abstract void writeRawFieldName(String str) throws IOException;
    public abstract Schema getSchemaValue();
    public abstract void writeChar(char c) throws IOException;
}
