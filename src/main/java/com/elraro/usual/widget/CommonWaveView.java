/*
 * Draws a scrolling audio level meter: callers push buffers of 16-bit little-endian samples, each
 * buffer is reduced to one level between 0 and 1 and prepended to a cache of at most 100 levels,
 * and onDraw renders one vertical line per cached level across the padded width, with a short dash
 * in slots that have no level yet. Size changes set the slot width and the vertical centre. An
 * endless animator serves only as a redraw clock while the wave is started; it is cancelled on
 * detach and restarted on attach if the started flag is still set.
 */
package com.elraro.usual.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import norratra.AppContextProvider;
import norratra.Colors;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import norratra.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * desc：声音的波动
 */

public final class CommonWaveView extends View {
    public static final AudioRmsCalculator companion = new AudioRmsCalculator(null);
    /**
     * Roughly 0.707; the mean sample magnitude must exceed this before any level is reported.
     */
    private static final double cos45Threshold = Math.cos(Math.toRadians(45.0));

    private final String logTag;
    private final int lineMaxNum;
    private int curH;
    private float curHMid;
    private int curW;
    private final Paint emptyLinePaint;
    private float lineW;
    /**
     * Newest level sits at index 0, so it is drawn in the leftmost slot and older levels shift
     * right as new ones arrive.
     */
    private final ArrayDeque<Float> cachedRMSDataArray;
    private final long waveDuration;
    private final long sampleInterval;
    private boolean waveStarted;
    private final ValueAnimator animator;
    private final Paint wavePaint;


    public CommonWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.logTag = "XsrdCommonWaveView";
        // Starting at 1 lets onDraw run before the first size change, but with lineW and curH
        // still 0 every slot then lands at the left padding.
        this.curW = 1;
        this.waveDuration = 10000L;
        this.sampleInterval = 100L;
        this.cachedRMSDataArray = new ArrayDeque<Float>();
        this.lineMaxNum = 100;
        this.emptyLinePaint = new Paint();
        this.emptyLinePaint.setAntiAlias(true);
        this.emptyLinePaint.setColor(Color.parseColor("#D8D8D8"));
        this.emptyLinePaint.setStrokeWidth(1.5F);
        this.emptyLinePaint.setStyle(Paint.Style.FILL);
        this.emptyLinePaint.setStrokeCap(Paint.Cap.ROUND);
        this.wavePaint = new Paint();
        this.wavePaint.setAntiAlias(true);
        this.wavePaint.setColor(ContextCompat.getColor(AppContextProvider.getAppContext(), Colors.waveColor));
        this.wavePaint.setStrokeWidth(1.0F);
        this.wavePaint.setStyle(Paint.Style.FILL);
        this.wavePaint.setStrokeCap(Paint.Cap.ROUND);
        // The animated value is ignored. Each tick only triggers a redraw while waveStarted is
        // set.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{1000}).setDuration(10000L);
        this.animator = valueAnimator;
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setRepeatMode(ValueAnimator.RESTART);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        CommonWaveView view = this;
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator it) {
                CommonWaveView.onAnimationTick(view, it);
            }
        });
    }


    private static final void onAnimationTick(CommonWaveView view, ValueAnimator it) {
        if (view.waveStarted) {
            view.invalidate();
        }

    }

    public static final double getCos45() {
        return cos45Threshold;
    }

    /**
     * Each call adds exactly one level whatever the buffer length, and pushing does not itself
     * invalidate the view, so a new level shows on the next redraw.
     */
    public final void pushAudioData(byte[] audioData) {
        float curRMS = CommonWaveView.companion.computeRmsFromBytes(audioData);
        // Trim the cache to lineMaxNum - 1 entries before the newest value is prepended.
        if (this.cachedRMSDataArray.size() >= this.lineMaxNum) {
            // With 100 entries, lastIndex and lastEndIndex are both 99, so one tail removal leaves
            // 99 and the prepend below restores 100; removing from the tail drops the oldest
            // levels.
            int lastIndex = this.cachedRMSDataArray.size() - 1;
            int lastEndIndex = this.lineMaxNum - 1;

            if (lastEndIndex <= lastIndex) {
                do {
                    this.cachedRMSDataArray.remove(lastIndex);
                    if (lastIndex == lastEndIndex) {
                        break;
                    }
                } while (lastIndex-- != lastEndIndex);
            }

        }

        // Kept within 0..1 before caching, which keeps each drawn line within curH / 2 on each
        // side of curHMid.
        float clamped = curRMS < (float) 0 ? (float) 0 : curRMS;
        curRMS = clamped > (float) 1 ? (float) 1 : clamped;
        this.cachedRMSDataArray.add(0, curRMS);
    }

    public Paint getEmptyLinePaint() {
        return emptyLinePaint;
    }

    public Paint getWavePaint() {
        return wavePaint;
    }

    public ArrayDeque<Float> getCachedRMSDataArray() {
        return cachedRMSDataArray;
    }

    public long getSampleInterval() {
        return sampleInterval;
    }

    public long getWaveDuration() {
        return waveDuration;
    }

    public int getLineMaxNum() {
        return lineMaxNum;
    }

    public void setCurW(int curW) {
        this.curW = curW;
    }

    public void setCurH(int curH) {
        this.curH = curH;
    }

    public void setCurHMid(float curHMid) {
        this.curHMid = curHMid;
    }

    public void setLineW(float lineW) {
        this.lineW = lineW;
    }

    public int getCurW() {
        return curW;
    }

    public int getCurH() {
        return curH;
    }

    public float getCurHMid() {
        return curHMid;
    }

    public float getLineW() {
        return lineW;
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts the redraw clock only if the wave was started; detaching cancels
        // the animator but leaves waveStarted set for this check.
        if (this.waveStarted) {
            this.animator.cancel();
            this.animator.start();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.animator.cancel();
    }

    @Override
    @RequiresApi(17)
    public void onDraw(Canvas canvas) {
        // Walks all 100 slots; slot i uses the i-th cached level, or a 1 px horizontal dash in
        // emptyLinePaint where the cache is shorter.
        if (this.curW > 0) {
            float currentW = (float) this.getPaddingStart();
            int i = 0;

            for (int count = this.lineMaxNum; i < count; ++i) {
                Float rms = (Float) CollectionsKt.getOrNull(this.cachedRMSDataArray, i);
                if (rms != null) {
                    float lineHeight;
                    // Half-length is curH * level / 2 with a 1 px floor, drawn both ways from
                    // curHMid; e.g. curH 80 and level 0.5 give 20, a 40 px line.
                    float lineHeightPercent = (float) this.curH * rms / (float) 2;
                    if (lineHeightPercent < (float) 1) {
                        lineHeight = (float) 1;
                    } else {
                        lineHeight = lineHeightPercent;
                    }

                    // Same x as currentW, which advances by lineW every slot whether or not a
                    // level was drawn.
                    float lineX = (float) this.getPaddingStart() + this.lineW * (float) i;
                    canvas.drawLine(lineX, this.curHMid - lineHeight, lineX, this.curHMid + lineHeight, this.wavePaint);
                } else {
                    canvas.drawLine(currentW, this.curHMid, currentW + (float) 1, this.curHMid, this.emptyLinePaint);
                }

                currentW += this.lineW;
            }

        }
    }

    @Override
    @RequiresApi(17)
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.curW = w;
        // curH excludes vertical padding while curHMid is half the full height; lineW splits the
        // padded width into 100 slots, e.g. w 420 with 10 px padding each side gives 4 px.
        this.curH = h - this.getPaddingTop() - this.getPaddingBottom();
        this.curHMid = (float) h / (float) 2;
        float lineOccupyWidth = (float) (w - this.getPaddingStart() - this.getPaddingEnd());
        this.lineW = lineOccupyWidth / (float) this.lineMaxNum;
        Logger.log(this.logTag, "onSizeChanged=" + this.curW + "," + this.lineW + "," + this.getPaddingStart() + "," + this.getPaddingEnd());
        this.invalidate();
    }

    /**
     * Changes only the flag; a running animator then redraws just while it is true, and a stopped
     * one stays stopped.
     */
    public final void setStart(boolean start) {
        this.waveStarted = start;
    }

    /**
     * True restarts the animator from the beginning on every call; false cancels it so it issues
     * no more redraws.
     */
    public final void setWaveStart(boolean start) {
        this.waveStarted = start;
        if (start) {
            this.animator.cancel();
            this.animator.start();
        } else {
            this.animator.cancel();
        }

    }

    public static final class AudioRmsCalculator {
        private AudioRmsCalculator() {
        }

        /**
         * The halved length drops an odd trailing byte; null or empty input gives 0.
         */
        public float computeRmsFromBytes(byte[] data) {
            if (data != null && data.length != 0) {
                short[] shorts = new short[data.length >> 1];
                ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
                ByteBuffer.wrap(data).order(byteOrder).asShortBuffer().get(shorts);
                return this.computeRmsFromShorts(shorts);
            } else {
                return 0.0F;
            }
        }

        /**
         * Uses the mean absolute sample value, converts it to dB as 20 * log10, and maps 20..96 dB
         * onto 0..1 with only a lower clamp. E.g. a mean of 1000 gives 60 dB and (60 - 20) / 76,
         * about 0.53; a full-scale mean of 32768 gives about 90.3 dB, about 0.92; means of 10 or
         * less give 0.
         */
        public float computeRmsFromShorts(short[] audioData) {
            float rmsPercent = 0.0F;
            if (audioData != null) {
                if (audioData.length == 0) {
                    return 0.0F;
                } else {
                    double sum = 0.0D;
                    short[] item = audioData;
                    int i = 0;

                    for (int length = audioData.length; i < length; ++i) {
                        short sample = item[i];
                        sum += (double) Math.abs(sample);
                    }

                    sum = sum / (double) audioData.length;
                    // Includes an all-silent buffer, whose mean of 0 would make log10 return
                    // negative infinity.
                    if (sum <= getCos45()) {
                        return 0.0F;
                    } else {
                        double logarithm = Math.log10(sum);
                        float rms = (float) (20 * logarithm);
                        float VOLUME_MIN = 20.0F;
                        float VOLUME_MAX = 96.0F;
                        // Maps the level in dB from VOLUME_MIN..VOLUME_MAX onto 0..1.
                        rmsPercent = (rms - VOLUME_MIN) / (VOLUME_MAX - VOLUME_MIN);
                        if (rmsPercent < 0.0F) {
                            rmsPercent = 0.0F;
                        }

                        return rmsPercent;
                    }
                }
            } else {
                return 0.0F;
            }
        }

        public final double getCos45() {
            return CommonWaveView.getCos45();
        }

        public AudioRmsCalculator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
