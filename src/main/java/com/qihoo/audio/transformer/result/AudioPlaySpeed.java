/*
 * Lists the six playback speeds, each with its multiplier, its step position and a label resource.
 * The order value is used directly as XsrdAudioSpeedSeekBar's selected step index, so the orders
 * must stay 0 to 5 and match that bar's labels.
 */
package com.qihoo.audio.transformer.result;

import norratra.ResourceIds;

public enum AudioPlaySpeed {

    SPEED_0_50(0.50f, 0, ResourceIds.speed050Label),
    SPEED_0_75(0.75f, 1, ResourceIds.speed075Label),
    SPEED_1_00(1.00f, 2, ResourceIds.speed100Label),
    SPEED_1_25(1.25f, 3, ResourceIds.speed125Label),
    SPEED_1_50(1.5f, 4, ResourceIds.speed150Label),
    SPEED_2_00(2.0f, 5, ResourceIds.speed200Label);

    private float speed;
    private int order;
    private int resId;

    /**
     * Leaves speed, order and resId at zero; every constant above uses the three-argument
     * constructor.
     */
    AudioPlaySpeed() {}

    AudioPlaySpeed(float speed, int order, int resId){
        this.speed = speed;
        this.order = order;
        this.resId = resId;
    }

    public final int getOrder() {
        return order;
    }

    public final int getResId() {
        return resId;
    }

    public final float getSpeed() {
        return speed;
    }

}
