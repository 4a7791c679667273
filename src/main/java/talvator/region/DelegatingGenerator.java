/*
 * Wraps another DataWriter and forwards nearly every call to it, so a subclass can override only
 * the calls it wants to change. Configuration setters forward and then return the wrapper, which
 * keeps chained calls on this object. Every state query reads the delegate; the wrapper holds only
 * the delegate reference and the copyDelegate switch. With copyDelegate false, writeObject and
 * writeNode hand this wrapper, not the delegate, to the codec, and the two copy methods run the
 * inherited logic on this object.
 */
package talvator.region;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;

public class DelegatingGenerator extends DataWriter {
    /**
     * Set once by the constructor and never checked for null, so a null delegate throws
     * NullPointerException on the first forwarded call.
     */
    protected DataWriter delegate;
    // When set, object, node and copy calls are passed straight to the delegate.
    protected boolean copyDelegate;

    /**
     * Defaults copyDelegate to true, so object, tree and copy writes all go straight to the
     * delegate.
     */
    public DelegatingGenerator(DataWriter delegate) {
        this(delegate, true);
    }

    /**
     * The wrapper keeps no context of its own, so this always returns the delegate's context.
     */
    @Override
    public OutputContext getOutputContext() {
        return this.delegate.getOutputContext();
    }

    @Override
    public void writeTree(FormattedValue value) throws IOException {
        this.delegate.writeTree(value);
    }

    @Override
    public boolean isEnabled(DataWriter.Feature feature) {
        return this.delegate.isEnabled(feature);
    }

    @Override
    public void writeFieldName(String str) throws IOException {
        this.delegate.writeFieldName(str);
    }

    /**
     * Returns this rather than the delegate's result, as every setter here does, so callers
     * chaining setters keep writing through the wrapper.
     */
    @Override
    public DataWriter enableFeatures(int i, int i2) {
        this.delegate.enableFeatures(i, i2);
        return this;
    }

    @Override
    public void writeStringRange(String str, int i, int i2) throws IOException {
        this.delegate.writeStringRange(str, i, i2);
    }

    @Override
    public DataWriter disableFeatures(int i, int i2) {
        this.delegate.disableFeatures(i, i2);
        return this;
    }

    @Override
    public void writeCharsRange(char[] chars, int i, int i2) throws IOException {
        this.delegate.writeCharsRange(chars, i, i2);
    }

    @Override
    public DataWriter setPrettyPrinter(OutputPrinter printer) {
        this.delegate.setPrettyPrinter(printer);
        return this;
    }

    @Override
    public void writeBytesRange(byte[] bytes, int i, int i2) throws IOException {
        this.delegate.writeBytesRange(bytes, i, i2);
    }

    @Override
    public DataWriter setCodec(Codec codec) {
        this.delegate.setCodec(codec);
        return this;
    }

    @Override
    public void writeRaw(Object obj) {
        this.delegate.writeRaw(obj);
    }

    @Override
    public void writeRawString(String str) throws IOException {
        this.delegate.writeRawString(str);
    }

    @Override
    @Deprecated
    public DataWriter setMaxDepth(int i) {
        this.delegate.setMaxDepth(i);
        return this;
    }

    @Override
    public void writeRawStringRange(String str, int i, int i2) throws IOException {
        this.delegate.writeRawStringRange(str, i, i2);
    }

    @Override
    public DataWriter setFeatureMask(int i) {
        this.delegate.setFeatureMask(i);
        return this;
    }

    @Override
    public void writeRawChars(char[] chars, int i, int i2) throws IOException {
        this.delegate.writeRawChars(chars, i, i2);
    }

    @Override
    public DataWriter setSchema(Schema schema) {
        this.delegate.setSchema(schema);
        return this;
    }

    @Override
    public void writeStartArray() throws IOException {
        this.delegate.writeStartArray();
    }

    @Override
    public DataWriter setFormat(FormattedValue value) {
        this.delegate.setFormat(value);
        return this;
    }

    @Override
    public void writeInt(int i) throws IOException {
        this.delegate.writeInt(i);
    }

    /**
     * Replaces the delegate's context; there is no separate context on the wrapper to keep in
     * step.
     */
    @Override
    public void setOutputContext(OutputContext context) {
        this.delegate.setOutputContext(context);
    }

    @Override
    public void writeEndArray() throws IOException {
        this.delegate.writeEndArray();
    }

    @Override
    public DataWriter useDefaultPrettyPrinter() {
        this.delegate.useDefaultPrettyPrinter();
        return this;
    }

    /**
     * Unlike writeObject, this is forwarded whatever copyDelegate holds, as are writeObjectRaw,
     * writeEmbedded, writeEmbeddedObject and writeArrayItem.
     */
    @Override
    public void writeObjectValue(Object obj) throws IOException {
        this.delegate.writeObjectValue(obj);
    }

    @Override
    public void writeDoublesRange(double[] values, int i, int i2) throws IOException {
        this.delegate.writeDoublesRange(values, i, i2);
    }

    @Override
    public void writeFormattedValue(FormattedValue value) throws IOException {
        this.delegate.writeFormattedValue(value);
    }

    @Override
    public void writeIntsRange(int[] values, int i, int i2) throws IOException {
        this.delegate.writeIntsRange(values, i, i2);
    }

    @Override
    public void writeFromReader(Reader reader, int i) throws IOException {
        this.delegate.writeFromReader(reader, i);
    }

    @Override
    public void writeLongsRange(long[] values, int i, int i2) throws IOException {
        this.delegate.writeLongsRange(values, i, i2);
    }

    @Override
    public void writeStringValue(String str) throws IOException {
        this.delegate.writeStringValue(str);
    }

    @Override
    public void writeStringChars(char[] chars, int i, int i2) throws IOException {
        this.delegate.writeStringChars(chars, i, i2);
    }

    @Override
    public int writeBinaryFromStream(BinaryEncoding encoding, InputStream inputStream, int i) throws IOException {
        return this.delegate.writeBinaryFromStream(encoding, inputStream, i);
    }

    /**
     * With copyDelegate off, a null token becomes writeNull on this wrapper and any other token
     * goes to the codec. Without a codec it throws IllegalStateException, whereas writeObject
     * falls back to a simple value.
     */
    @Override
    public void writeNode(Token token) throws IOException {
        if (this.copyDelegate) {
            this.delegate.writeNode(token);
        } else if (token == null) {
            writeNull();
        } else {
            // getCodec forwards to the delegate, so the codec consulted here is the delegate's.
            Codec codec = getCodec();
            if (codec != null) {
                // Passing this rather than the delegate lets a subclass's overrides see each write
                // the codec makes.
                codec.writeTree(this, token);
            } else {
                throw new IllegalStateException("No ObjectCodec defined");
            }
        }
    }

    @Override
    public void writeBinaryFrom(BinaryEncoding encoding, byte[] bytes, int i, int i2) throws IOException {
        this.delegate.writeBinaryFrom(encoding, bytes, i, i2);
    }

    @Override
    public void writeEmbeddedObject(Object obj) throws IOException {
        this.delegate.writeEmbeddedObject(obj);
    }

    @Override
    public void writeBinaryRange(byte[] bytes, int i, int i2) throws IOException {
        this.delegate.writeBinaryRange(bytes, i, i2);
    }

    @Override
    public void writeBoolean(boolean value) throws IOException {
        this.delegate.writeBoolean(value);
    }

    /**
     * Exposes the wrapped writer itself; writes made directly on it bypass this wrapper's
     * overrides.
     */
    public DataWriter getDelegate() {
        return this.delegate;
    }

    @Override
    public void writeObjectRaw(Object obj) throws IOException {
        this.delegate.writeObjectRaw(obj);
    }

    @Override
    public void writeEndObject() throws IOException {
        this.delegate.writeEndObject();
    }

    @Override
    public void writeStartObject() throws IOException {
        this.delegate.writeStartObject();
    }

    @Override
    public void writeLong(long value) throws IOException {
        this.delegate.writeLong(value);
    }

    /**
     * Closing the wrapper closes the delegate; the wrapper holds no resource of its own.
     */
    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public void writeRawTree(FormattedValue value) throws IOException {
        this.delegate.writeRawTree(value);
    }

    @Override
    public void writeRawValueString(String str) throws IOException {
        this.delegate.writeRawValueString(str);
    }

    /**
     * Capability checks report the delegate's abilities, since the wrapper adds none.
     */
    @Override
    public boolean canWriteBinary() {
        return this.delegate.canWriteBinary();
    }

    @Override
    public void writeNull() throws IOException {
        this.delegate.writeNull();
    }

    @Override
    public void flush() throws IOException {
        this.delegate.flush();
    }

    @Override
    public boolean canWriteTree(OutputContext context) {
        return this.delegate.canWriteTree(context);
    }

    @Override
    public boolean isWriting() {
        return this.delegate.isWriting();
    }

    @Override
    public void writeDouble(double d) throws IOException {
        this.delegate.writeDouble(d);
    }

    @Override
    public void writeFloat(float f) throws IOException {
        this.delegate.writeFloat(f);
    }

    /**
     * Reads the delegate's state, so closing the delegate directly also makes the wrapper report
     * closed.
     */
    @Override
    public boolean isClosed() {
        return this.delegate.isClosed();
    }

    @Override
    public boolean canUseSchema() {
        return this.delegate.canUseSchema();
    }

    @Override
    public void writeInteger(int i) throws IOException {
        this.delegate.writeInteger(i);
    }

    @Override
    public boolean isPrettyPrinting() {
        return this.delegate.isPrettyPrinting();
    }

    @Override
    public void writeLongValue(long value) throws IOException {
        this.delegate.writeLongValue(value);
    }

    @Override
    public void writeNumberString(String str) throws IOException, UnsupportedOperationException {
        this.delegate.writeNumberString(str);
    }

    /**
     * With copyDelegate off, the inherited copy runs on this object, so any write it issues
     * dispatches through this class's overrides before it reaches the delegate.
     */
    @Override
    public void copyCurrentEvent(Encoded encoded) throws IOException {
        if (this.copyDelegate) {
            this.delegate.copyCurrentEvent(encoded);
        } else {
            super.copyCurrentEvent(encoded);
        }
    }

    @Override
    public void writeBigDecimal(BigDecimal bigDecimal) throws IOException {
        this.delegate.writeBigDecimal(bigDecimal);
    }

    /**
     * Uses the same switch as copyCurrentEvent, applied to copying a whole structure.
     */
    @Override
    public void copyCurrentStructure(Encoded encoded) throws IOException {
        if (this.copyDelegate) {
            this.delegate.copyCurrentStructure(encoded);
        } else {
            super.copyCurrentStructure(encoded);
        }
    }

    @Override
    public void writeBigInteger(BigInteger bigInteger) throws IOException {
        this.delegate.writeBigInteger(bigInteger);
    }

    @Override
    public DataWriter enableFeature(DataWriter.Feature feature) {
        this.delegate.enableFeature(feature);
        return this;
    }

    @Override
    public void writeShort(short s) throws IOException {
        this.delegate.writeShort(s);
    }

    @Override
    public DataWriter disableFeature(DataWriter.Feature feature) {
        this.delegate.disableFeature(feature);
        return this;
    }

    @Override
    public OutputPrinter getPrettyPrinter() {
        return this.delegate.getPrettyPrinter();
    }

    /**
     * setCodec and getCodec both act on the delegate's codec, because the wrapper has none of its
     * own.
     */
    @Override
    public Codec getCodec() {
        return this.delegate.getCodec();
    }

    @Override
    public Object getOutputTarget() {
        return this.delegate.getOutputTarget();
    }

    @Override
    public int getBufferedBytes() {
        return this.delegate.getBufferedBytes();
    }

    /**
     * Depth and position come from the delegate, so writes made directly on it also change these
     * values.
     */
    @Override
    public int getNestingDepth() {
        return this.delegate.getNestingDepth();
    }

    @Override
    public VersionInfo version() {
        return this.delegate.version();
    }

    @Override
    public int getOutputPosition() {
        return this.delegate.getOutputPosition();
    }

    @Override
    public void writeEmbedded(Object obj) throws IOException {
        this.delegate.writeEmbedded(obj);
    }

    /**
     * With copyDelegate off, a null value becomes writeNull and other values go to
     * codec.writeValue with this wrapper as the target. Without a codec, the inherited
     * writeSimpleValue handles the value instead of throwing.
     */
    @Override
    public void writeObject(Object obj) throws IOException {
        if (this.copyDelegate) {
            this.delegate.writeObject(obj);
        } else if (obj == null) {
            writeNull();
        } else {
            Codec codec = getCodec();
            if (codec != null) {
                codec.writeValue(this, obj);
            } else {
                writeSimpleValue(obj);
            }
        }
    }

    @Override
    public OutputWriter getOutputWriter() {
        return this.delegate.getOutputWriter();
    }

    @Override
    public void writeArrayItem(Object obj) throws IOException {
        this.delegate.writeArrayItem(obj);
    }

    @Override
    public Object getOutputContent() {
        return this.delegate.getOutputContent();
    }

    @Override
    public void writeRawFieldName(String str) throws IOException {
        this.delegate.writeRawFieldName(str);
    }

    @Override
    public Schema getSchemaValue() {
        return this.delegate.getSchemaValue();
    }

    @Override
    public void writeChar(char c) throws IOException {
        this.delegate.writeChar(c);
    }

    /**
     * Stores both values without checks; the single-argument constructor calls this with true.
     */
    public DelegatingGenerator(DataWriter delegate, boolean copyDelegate) {
        this.delegate = delegate;
        this.copyDelegate = copyDelegate;
    }
}
