// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui): the text payload of an ASR event.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;

    public AsrResult(String asrResult) {
        this.asrResult = asrResult;
    }
}
