// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui): the engine's workspace folder.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        File dir = new File(context.getFilesDir(), "nui_workspace");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
