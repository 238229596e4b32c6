/*
 * Describes the single text-to-audio feature by an id, a display name and a resource id, and keeps
 * a per-feature trial flag in shared preferences under the key "func_" + typeId + "_trail_status",
 * which for TEXT_TO_AUDIO is "func_3_trail_status".
 */
package com.qihoo.audio.text2audio.constant;

import norratra.ContextProvider;
import norratra.SharedPrefHelper;

/**
 * 功能类型
 */
public enum TtaFuncType {
    TEXT_TO_AUDIO(3, "文字转语音", 0);


    private final int typeId;
    private final String typeName;
    private final int resId;


    TtaFuncType(int typeId, String typeName, int resId) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.resId = resId;
    }

    public final String getTypeName() {
        return typeName;
    }

    public final int getResId() {
        return resId;
    }

    public final int getTypeId() {
        return typeId;
    }

    /**
     * 清除试用状态
     */
    public final void clearTrailStatus() {
        SharedPrefHelper.remove("func_" + typeId + "_trail_status");
    }

    /**
     * Stores 0, which isTrailStatusOn reads as off because only values above 0 count as on;
     * clearTrailStatus removes the key instead.
     */
    public final void resetTrailStatus() {
        SharedPrefHelper.putInt("func_" + typeId + "_trail_status", 0);
    }

    public final boolean isTrailStatusOn() {
        // 未设置时默认值为1，视为开启
        return SharedPrefHelper.getInt("share_data", ContextProvider.getContext(), "func_" + typeId + "_trail_status", 1) > 0;
    }

}
