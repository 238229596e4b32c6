/*
 * Measures every PCM source first, then writes a 44-byte header sized from their total and copies
 * the files' bytes after it in list order. The header must know the data length before any data is
 * written, which is why checking and summing come first. header, ascii, int16 and int32 lay out
 * the little-endian RIFF fields.
 */
package norratra;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Joins raw PCM files of the recorder (16 kHz, mono, 16-bit little-endian) into one WAV file.
 */
public final class AudioMerger {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    private AudioMerger() {
    }

    /** False when a source can't be read or the WAV can't be written. */
    public static boolean mergePcmToWav(List<String> pcmPaths, String wavPath) {
        // An empty list yields a header-only WAV with a data length of 0 and returns true.
        long dataLength = 0;
        for (String path : pcmPaths) {
            File file = new File(path);
            // A missing path or a directory stops the merge before the output file is created.
            if (!file.isFile()) {
                return false;
            }
            dataLength += file.length();
        }
        File wav = new File(wavPath);
        if (wav.getParentFile() != null) {
            wav.getParentFile().mkdirs();
        }
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(wav))) {
            out.write(header(dataLength));
            byte[] buffer = new byte[8192];
            for (String path : pcmPaths) {
                try (InputStream in = new FileInputStream(path)) {
                    // read returns -1 at end of stream, which ends the loop.
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            // The try-with-resources flushes and closes the buffered output before the method
            // returns.
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] header(long dataLength) {
        // Worked number: 16000 * 1 * 16 / 8 = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] h = new byte[44];
        ascii(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the
        // data. For example, 32000 data bytes give 32036.
        int32(h, 4, 36 + dataLength);
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        // The fmt chunk is 16 bytes long, and format tag 1 means uncompressed PCM.
        int32(h, 16, 16);
        int16(h, 20, 1);
        int16(h, 22, CHANNELS);
        int32(h, 24, SAMPLE_RATE);
        int32(h, 28, byteRate);
        // Block align is the bytes per sample frame: 1 * 16 / 8 = 2.
        int16(h, 32, CHANNELS * BITS / 8);
        int16(h, 34, BITS);
        ascii(h, 36, "data");
        int32(h, 40, dataLength);
        return h;
    }

    private static void ascii(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void int16(byte[] h, int at, int v) {
        h[at] = (byte) v;
        h[at + 1] = (byte) (v >> 8);
    }

    /**
     * Stores the low four bytes of v, least significant first. For example, 36 becomes 24 00 00
     * 00.
     */
    private static void int32(byte[] h, int at, long v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }
}
