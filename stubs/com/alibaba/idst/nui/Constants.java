// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui): only the constants the app uses.
package com.alibaba.idst.nui;

public class Constants {
    public enum LogLevel { LOG_LEVEL_ERROR }

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_SENTENCE_END,
        EVENT_TRANSCRIBER_COMPLETE,
        EVENT_ASR_ERROR,
        EVENT_FILE_TRANS_UPLOAD_PROGRESS,
        EVENT_FILE_TRANS_UPLOADED,
        EVENT_FILE_TRANS_RESULT
    }

    public enum AudioState { STATE_OPEN, STATE_CLOSE }

    public enum NuiVprEvent { }

    public enum VadMode { TYPE_P2T }

    public enum TtsEvent { TTS_EVENT_START, TTS_EVENT_END, TTS_EVENT_CANCEL, TTS_EVENT_ERROR }
}
