package norratra;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;

import okio.BufferedSource;
import okhttp3.internal.http2.Header;

/**
 * Receives stream events from an HTTP/2 connection. Each boolean return tells the caller whether
 * to accept or continue.
 */
public interface Http2Handler {

    /**
     * Accepts every push and header block, discards all data and ignores resets.
     */
    public static final Http2Handler NO_OP = new Http2Handler() {
        public boolean onPushPromise(int streamId, List<Header> requestHeaders) {
            return true;
        }

        public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean in_finished) {
            return true;
        }

        public boolean onData(int streamId, BufferedSource source,
                int byteCount, boolean inFinished) throws IOException {
            // The payload is skipped, not left unread, so the source moves past this frame's data.
            source.skip(byteCount);
            return true;
        }

        public void onRstStream(int streamId, ErrorCode errorCode) { }
    };

    /**
     * Called with the request headers of a pushed stream.
     *
     * @param streamId the identifier of the stream
     * @param requestHeaders the pushed request headers
     * @return whether the stream is accepted
     */
    boolean onPushPromise(int streamId, List<Header> requestHeaders);

    /**
     * Called with the headers received on a stream.
     *
     * @param streamId the identifier of this stream
     * @param responseHeaders the headers received on this stream
     * @param in_finished whether the stream ends with these headers
     * @return whether processing continues
     */
    boolean onHeaders(int streamId, List<Header> responseHeaders, boolean in_finished);

    /**
     * Called when data arrives on a stream.
     *
     * @param streamId the stream that had data arrive
     * @param source the input buffer to read from
     * @param byteCount the byte length of data
     * @param inFinished if end-of-stream
     * @return whether processing continues
     * @throws IOException for read errors
     */
    boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished)
            throws IOException;

    /**
     * Called when a stream is reset.
     *
     * @param streamId the stream that was reset
     * @param errorCode the error that caused the stream to reset
     */
    void onRstStream(int streamId, ErrorCode errorCode);
}
