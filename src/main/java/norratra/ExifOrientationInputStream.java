/*
 * Wraps a stream and splices a fixed EXIF segment and one orientation byte in after the wrapped
 * stream's first two bytes. Readers see stream bytes 0 and 1, then the 29 header bytes, then the
 * orientation, then the rest of the stream. bytesRead counts every byte handed to the caller,
 * injected ones included, and decides where each read comes from. Mark and reset are refused
 * because that position only moves forward.
 */
package norratra;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Inserts an EXIF APP1 segment carrying the given orientation after the first two bytes of the
 * wrapped stream.
 */
public final class ExifOrientationInputStream extends FilterInputStream {

    private static final byte[] EXIF_HEADER = new byte[]{
            (byte) 0xFF,
            (byte) 0xE1, 0x00, 0x1C,     // marker (size 28)
            0x45, 0x78, 0x69, 0x66, 0x00, 0x00, 0x4D, 0x4D, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x08, 0x00, 0x01, 0x01, 0x12, 0x00, 0x02, 0x00, 0x00,
            0x00, 0x01, 0x00
    };
    private static final int EXIF_HEADER_LENGTH = EXIF_HEADER.length;
    // The orientation byte follows the header, which starts after the first two stream bytes.
    private static final int SEGMENT_LENGTH = EXIF_HEADER_LENGTH + 2;
    private final byte orientation;
    /**
     * Positions 0 and 1 come from the stream, 2 to 30 from EXIF_HEADER, 31 is the orientation, and
     * 32 onward from the stream again.
     */
    private int bytesRead;

    public ExifOrientationInputStream(InputStream inputStream,
                                      int orientation) {
        super(inputStream);
        if (orientation < -1 || orientation > 8) {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
        }
        this.orientation = (byte) orientation;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void mark(int readLimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int read() throws IOException {
        int result;
        // For example, bytesRead 5 returns EXIF_HEADER[3]. The mask makes a header byte 0xFF
        // return 255 rather than -1, which would mean end of stream.
        if (bytesRead < 2 || bytesRead > SEGMENT_LENGTH) {
            result = super.read();
        } else if (bytesRead == SEGMENT_LENGTH) {
            result = orientation;
        } else {
            result = EXIF_HEADER[bytesRead - 2] & 0xFF;
        }

        // End of stream is not counted, so the position stays put.
        if (result != -1) {
            ++bytesRead;
        }

        return result;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long skipped = super.skip(byteCount);
        // Only bytes the wrapped stream skipped advance the position.
        if (skipped > 0) {
            bytesRead = (int) (bytesRead + skipped);
        }
        return skipped;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int byteCount) throws IOException {
        int read;
        if (bytesRead > SEGMENT_LENGTH) {
            read = super.read(buffer, offset, byteCount);
        } else if (bytesRead == SEGMENT_LENGTH) {
            buffer[offset] = orientation;
            read = 1;
        } else if (bytesRead < 2) {
            // Reads from the stream stop at position 2, so a header copy starts on the next call.
            read = super.read(buffer, offset, 2 - bytesRead);
        } else {
            // From position 2 with byteCount 100 this copies 29 bytes and returns 29; the next
            // call then delivers the orientation.
            read = Math.min(SEGMENT_LENGTH - bytesRead, byteCount);
            System.arraycopy(EXIF_HEADER, bytesRead - 2, buffer, offset, read);
        }
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }
}
