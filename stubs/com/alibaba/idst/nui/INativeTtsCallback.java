// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui): speech synthesis callbacks.
package com.alibaba.idst.nui;

public interface INativeTtsCallback {
    void onTtsEventCallback(Constants.TtsEvent event, String taskId, int retCode);

    /** pcm holds mono 16-bit little-endian samples at the sample_rate parameter; info is "" (no subtitles). */
    void onTtsDataCallback(String info, int infoLen, byte[] pcm);

    void onTtsVolCallback(int vol);
}
