// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui): file transcription events.
package com.alibaba.idst.nui;

public interface INativeFileTransCallback {
    void onFileTransEventCallback(Constants.NuiEvent event, int ret, int retCode, AsrResult asrResult, String taskId);
}
