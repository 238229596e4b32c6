/*
 * Pairs an int version with a KeyPayload and converts between that pair and bytes. parse accepts
 * an existing instance, a DataInputStream, a byte array or any InputStream, and routes the last
 * two into the DataInputStream branch. That branch reads the four-byte version and then lets
 * KeyPayload.parse read the rest. getEncoded puts the version ahead of the payload's own encoding,
 * the same order parse reads.
 */
package norratra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class VersionedEncoding
extends KeyParametersBase {
    private final int version;
    private final KeyPayload payload;

    public VersionedEncoding(int version, KeyPayload payload) {
        super(false);
        this.version = version;
        this.payload = payload;
    }

    public static VersionedEncoding parse(Object object) throws IOException {
        if (object instanceof VersionedEncoding) {
            return (VersionedEncoding)object;
        }
        // Checked before the general InputStream case because a DataInputStream is also an
        // InputStream; this branch reads from the stream in place instead of draining it into an
        // array first.
        if (object instanceof DataInputStream) {
            int version = ((DataInputStream)object).readInt();
            KeyPayload payload = KeyPayload.parse(object);
            return new VersionedEncoding(version, payload);
        }
        if (object instanceof byte[]) {
            InputStream stream = null;
            VersionedEncoding result;
            try {
                stream = new DataInputStream(new ByteArrayInputStream((byte[])object));
                result = VersionedEncoding.parse(stream);
            }
            catch (Throwable throwable) {
                // The stream is closed on both the failure and the success path, and a parse error
                // is rethrown unchanged.
                if (stream != null) {
                    stream.close();
                }
                throw throwable;
            }
            stream.close();
            return result;
        }
        if (object instanceof InputStream) {
            return VersionedEncoding.parse(StreamUtils.readAll((InputStream)object));
        }
        throw new IllegalArgumentException("cannot parse " + object);
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * The getClass comparison means an instance of a subclass never equals a VersionedEncoding,
     * even when version and payload match.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            if (this.getClass() != object.getClass()) {
                return false;
            }
            object = (VersionedEncoding)object;
            if (this.version != ((VersionedEncoding)object).version) {
                return false;
            }
            return this.payload.equals(((VersionedEncoding)object).payload);
        }
        return false;
    }

    @Override
    public byte[] getEncoded() throws IOException {
        return ByteComposer.create().writeInt(this.version).writeBytes(this.payload.getEncoded()).build();
    }

    /**
     * Version 2 with a payload hash of 5 gives 2 * 31 + 5 = 67.
     */
    @Override
    public int hashCode() {
        return this.version * 31 + this.payload.hashCode();
    }
}
