package norratra;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Reduces steady background noise in raw mono 16-bit little-endian PCM by spectral subtraction. The noise spectrum is
 * the mean power of the quietest tenth of the frames; each frame's spectrum is scaled down where it comes near that
 * noise. Frames of about 32 ms overlap by half (square-root Hann windows, overlap-add), so a clean signal passes
 * unchanged.
 */
public final class NoiseReducer {
    private NoiseReducer() {
    }

    /**
     * @param strong false for the usual strength, true to take away more noise
     * @return 0 when outPath was written, -1 when inPath is no file, -2 on a read or write error, -3 when inPath is
     * shorter than one frame (too short to tell noise from sound)
     */
    public static int reduceNoise(String inPath, String outPath, int sampleRate, boolean strong) {
        File in = new File(inPath);
        if (!in.isFile()) {
            return -1;
        }
        int frame = Integer.highestOneBit(Math.max(64, sampleRate * 32 / 1000));
        int hop = frame / 2;
        int bins = frame / 2 + 1;
        long samples = in.length() / 2;
        if (samples < frame) {
            return -3;
        }
        int frames = (int) ((samples + hop - 1) / hop) + 1;
        double[] window = new double[frame];
        for (int i = 0; i < frame; i++) {
            window[i] = Math.sqrt(0.5 - 0.5 * Math.cos(2 * Math.PI * i / frame));
        }
        double[] re = new double[frame];
        double[] im = new double[frame];
        try {
            // 1. the energy of every frame
            double[] energy = new double[frames];
            try (Frames reader = new Frames(in, frame)) {
                for (int k = 0; k < frames; k++) {
                    reader.next(re);
                    for (double v : re) {
                        energy[k] += v * v;
                    }
                }
            }
            // 2. the noise: mean power spectrum of the quietest tenth of the frames
            double[] sorted = energy.clone();
            Arrays.sort(sorted);
            double limit = sorted[Math.max(0, frames / 10 - 1)];
            double[] noise = new double[bins];
            int quietFrames = 0;
            try (Frames reader = new Frames(in, frame)) {
                for (int k = 0; k < frames; k++) {
                    reader.next(re);
                    if (energy[k] <= limit) {
                        spectrum(re, im, window);
                        for (int b = 0; b < bins; b++) {
                            noise[b] += re[b] * re[b] + im[b] * im[b];
                        }
                        quietFrames++;
                    }
                }
            }
            for (int b = 0; b < bins; b++) {
                noise[b] /= quietFrames;
            }
            // 3. subtract the noise from every frame and add the frames up again
            double over = strong ? 4 : 2;
            double floor = 0.01;
            double[] gain = new double[bins];
            Arrays.fill(gain, 1);
            double[] sum = new double[frame];
            long written = 0;
            try (Frames reader = new Frames(in, frame);
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
                for (int k = 0; k < frames; k++) {
                    reader.next(re);
                    spectrum(re, im, window);
                    for (int b = 0; b < bins; b++) {
                        double power = re[b] * re[b] + im[b] * im[b];
                        double g = power > 0 ? Math.sqrt(Math.max(1 - over * noise[b] / power, floor)) : Math.sqrt(floor);
                        // smoothing over time keeps single bins from flickering ("musical" noise)
                        gain[b] = 0.5 * gain[b] + 0.5 * g;
                        re[b] *= gain[b];
                        im[b] *= gain[b];
                        if (b > 0 && b < frame / 2) {
                            re[frame - b] *= gain[b];
                            im[frame - b] *= gain[b];
                        }
                    }
                    fft(re, im, true);
                    for (int i = 0; i < frame; i++) {
                        sum[i] += re[i] * window[i];
                    }
                    // The first hop of the sum is complete now. Frame k starts hop samples before sample k * hop,
                    // so frame 0's first half is the silence before the file and is not written.
                    if (k > 0) {
                        int n = (int) Math.min(hop, samples - written);
                        for (int i = 0; i < n; i++) {
                            int v = (int) Math.round(sum[i] * 32768);
                            v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
                            out.write(v & 0xff);
                            out.write((v >> 8) & 0xff);
                        }
                        written += n;
                    }
                    System.arraycopy(sum, hop, sum, 0, frame - hop);
                    Arrays.fill(sum, frame - hop, frame, 0);
                }
            }
            return 0;
        } catch (IOException e) {
            return -2;
        }
    }

    /** Windows the frame in re and turns it into its spectrum (re, im). */
    private static void spectrum(double[] re, double[] im, double[] window) {
        for (int i = 0; i < re.length; i++) {
            re[i] *= window[i];
            im[i] = 0;
        }
        fft(re, im, false);
    }

    /** In-place radix-2 FFT; the inverse divides by the length. */
    private static void fft(double[] re, double[] im, boolean inverse) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = 2 * Math.PI / len * (inverse ? 1 : -1);
            double wr = Math.cos(angle);
            double wi = Math.sin(angle);
            for (int i = 0; i < n; i += len) {
                double cr = 1;
                double ci = 0;
                for (int j = 0; j < len / 2; j++) {
                    int a = i + j;
                    int b = a + len / 2;
                    double tr = re[b] * cr - im[b] * ci;
                    double ti = re[b] * ci + im[b] * cr;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                    double next = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = next;
                }
            }
        }
        if (inverse) {
            for (int i = 0; i < n; i++) {
                re[i] /= n;
                im[i] /= n;
            }
        }
    }

    /** Reads the file as frames that move on by half a frame; the first starts half a frame before the file. */
    private static final class Frames implements Closeable {
        private final InputStream in;
        private final double[] frame;
        private final byte[] bytes;

        Frames(File file, int length) throws IOException {
            in = new BufferedInputStream(new FileInputStream(file));
            frame = new double[length];
            bytes = new byte[length];
        }

        void next(double[] out) throws IOException {
            int hop = frame.length / 2;
            System.arraycopy(frame, hop, frame, 0, hop);
            int got = 0;
            for (int r; got < hop * 2 && (r = in.read(bytes, got, hop * 2 - got)) > 0; ) {
                got += r;
            }
            for (int i = 0; i < hop; i++) {
                frame[hop + i] = 2 * i + 1 < got ? (short) ((bytes[2 * i + 1] << 8) | (bytes[2 * i] & 0xff)) / 32768.0 : 0;
            }
            System.arraycopy(frame, 0, out, 0, frame.length);
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
