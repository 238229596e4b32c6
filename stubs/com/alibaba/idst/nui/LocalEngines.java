// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui): runs the machine's tools in place of its
// cloud. Recognition: ffmpeg converts to 16 kHz mono WAV, pocketsphinx_continuous (Debian pocketsphinx +
// pocketsphinx-en-us) prints one line per utterance. Synthesis: espeak-ng speaks the text, ffmpeg turns it
// into raw PCM at the requested rate.
package com.alibaba.idst.nui;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LocalEngines {
    /** Folder holding one pocketsphinx model per app key (e.g. en-us); -Dnui.model.dir overrides it. */
    static final String MODEL_DIR = System.getProperty("nui.model.dir", "/usr/share/pocketsphinx/model");

    private LocalEngines() {
    }

    static final class EngineException extends Exception {
        final int code;

        EngineException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Runs a command; returns its stdout, throws with its stderr when it exits non-zero. */
    static byte[] run(List<String> cmd, Process[] holder) throws IOException, InterruptedException, EngineException {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        Process p = pb.start();
        if (holder != null) {
            holder[0] = p;
        }
        p.getOutputStream().close();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        Thread errReader = new Thread(() -> copy(p.getErrorStream(), err));
        errReader.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(p.getInputStream(), out);
        int rc = p.waitFor();
        errReader.join();
        if (rc != 0) {
            String msg = new String(err.toByteArray(), StandardCharsets.UTF_8).trim();
            throw new EngineException(rc, cmd.get(0) + " failed: " + (msg.isEmpty() ? "exit " + rc : msg));
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException ignored) {
        }
    }

    /** Converts any audio or video file ffmpeg can read to 16 kHz mono 16-bit WAV. */
    static void toWav16k(File src, File dst) throws IOException, InterruptedException, EngineException {
        run(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-i", src.getAbsolutePath(),
                "-vn", "-ar", "16000", "-ac", "1", "-acodec", "pcm_s16le", "-f", "wav", dst.getAbsolutePath()), null);
    }

    /** Writes raw 16 kHz mono 16-bit PCM as a WAV file. */
    static void writeWav(byte[] pcm, int len, File dst) throws IOException {
        int rate = 16000;
        try (FileOutputStream out = new FileOutputStream(dst)) {
            byte[] h = new byte[44];
            put(h, 0, "RIFF");
            le32(h, 4, 36 + len);
            put(h, 8, "WAVE");
            put(h, 12, "fmt ");
            le32(h, 16, 16);
            h[20] = 1;
            h[22] = 1;
            le32(h, 24, rate);
            le32(h, 28, rate * 2);
            h[32] = 2;
            h[34] = 16;
            put(h, 36, "data");
            le32(h, 40, len);
            out.write(h);
            out.write(pcm, 0, len);
        }
    }

    private static void put(byte[] b, int at, String s) {
        byte[] a = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(a, 0, b, at, a.length);
    }

    private static void le32(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    /** Recognises a 16 kHz mono WAV with the model named by appKey; one list entry per utterance. */
    static List<String> recognize(File wav, String appKey) throws IOException, InterruptedException, EngineException {
        String key = (appKey == null || appKey.isEmpty()) ? "en-us" : appKey;
        File base = new File(MODEL_DIR, key);
        File hmm = new File(base, key);
        if (!hmm.isDirectory()) {
            throw new EngineException(240068, "no speech model installed for app key " + key);
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("pocketsphinx_continuous", "-infile", wav.getAbsolutePath(),
                "-logfn", "/dev/null", "-hmm", hmm.getAbsolutePath()));
        File lm = new File(base, key + ".lm.bin");
        File dict = new File(base, "cmudict-" + key + ".dict");
        if (lm.isFile()) {
            cmd.add("-lm");
            cmd.add(lm.getAbsolutePath());
        }
        if (dict.isFile()) {
            cmd.add("-dict");
            cmd.add(dict.getAbsolutePath());
        }
        byte[] out = run(cmd, null);
        List<String> lines = new ArrayList<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(new java.io.ByteArrayInputStream(out), StandardCharsets.UTF_8));
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Speaks text (SSML when it starts with "<speak") with espeak-ng, in the voice variant when one is named, and
     * returns mono 16-bit PCM at sampleRate.
     */
    static byte[] synthesize(String text, int sampleRate, float speed, float volume, int pitch, String variant,
                             File tmpDir, Process[] holder) throws IOException, InterruptedException, EngineException {
        File wav = File.createTempFile("tts", ".wav", tmpDir);
        try {
            List<String> cmd = new ArrayList<>(Arrays.asList("espeak-ng", "-v",
                    voiceFor(text) + (variant != null && variant.matches("[A-Za-z0-9_-]+") ? "+" + variant : ""),
                    "-s", String.valueOf(clamp(Math.round(175 * speed), 80, 450)),
                    "-a", String.valueOf(clamp(Math.round(100 * volume), 0, 200)),
                    "-p", String.valueOf(clamp(50 + pitch, 0, 99)),
                    "-w", wav.getAbsolutePath()));
            if (text.trim().startsWith("<speak")) {
                cmd.add("-m");
            }
            cmd.add(text);
            run(cmd, holder);
            return run(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error", "-i", wav.getAbsolutePath(),
                    "-f", "s16le", "-acodec", "pcm_s16le", "-ar", String.valueOf(sampleRate), "-ac", "1", "pipe:1"), holder);
        } finally {
            wav.delete();
        }
    }

    private static String voiceFor(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x3040 && c <= 0x30ff) {
                return "ja";
            }
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x4e00 && c <= 0x9fff) {
                return "cmn";
            }
        }
        return "en-us";
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
