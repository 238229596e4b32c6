package norratra;

/**
 * Hears the recorder (AudioRecorderManager), on the UI thread.
 */
public interface RecordListener {
    /** Saving ended; 0 when the output was written, else an error code. */
    void onRecordFinished(int errorCode);

    /** PCM just read; length bytes from offset are valid. */
    void onAudioData(byte[] data, int offset, int length);
}
