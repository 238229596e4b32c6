/*
 * Lets the user edit a piece of text passed in "contentStr" and hands the edited text back to the
 * caller. initViews reads the text, position, sourceId and time extras, fills the edit box and
 * captures all four values in the save-button lambda. On save, onConfirmClicked sends them back
 * with the new text as a RESULT_OK result, but only when the new text is non-empty and differs from the old
 * text; otherwise the activity finishes with no result set. onCreate
 * must store the binding before initViews, because getBinding throws while the field is unset.
 */
package com.qihoo.audio.transformer.translate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.databinding.ActivityAudioTransEditBinding;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;

import kotlin.text.StringsKt;

public final class AudioTranslateEditActivity extends BaseActivity {

    public ActivityAudioTransEditBinding binding;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Throws through Intrinsics instead of returning null when called before onCreate has stored
     * the binding.
     */
    public final ActivityAudioTransEditBinding getBinding() {
        ActivityAudioTransEditBinding activityAudioTransEditBinding = this.binding;
        if (activityAudioTransEditBinding != null) {
            return activityAudioTransEditBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("audioTransEditBinding");
        return null;
    }

    public final void setBinding(ActivityAudioTransEditBinding activityAudioTransEditBinding) {
        Intrinsics.checkNotNullParameter(activityAudioTransEditBinding, "<set-?>");
        this.binding = activityAudioTransEditBinding;
    }

    private void initViews() {
        String contentStr = getIntent().getStringExtra("contentStr");
        // Missing extras default to -1. They are not checked here and are returned unchanged in
        // the result, so the caller must handle -1 itself.
        int position = getIntent().getIntExtra("position", -1);
        long oldSourceId = getIntent().getLongExtra("sourceId", -1);
        long oldTime = getIntent().getLongExtra("time", -1);
        getBinding().editText.setText(contentStr);
        getBinding().firstButton.setOnClickListener(view -> onCancelClicked(AudioTranslateEditActivity.this, view));
        // The original text and ids are captured once at setup, so the comparison on save is
        // always against the text the activity was opened with.
        getBinding().secondButton.setOnClickListener(view -> onConfirmClicked(AudioTranslateEditActivity.this,  contentStr,  position,  oldSourceId,  oldTime, view));
    }

    private static final void onCancelClicked(AudioTranslateEditActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    private static final void onConfirmClicked(AudioTranslateEditActivity activity, String oldContentStr, int oldPosition, long oldSourceId, long oldTime, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String newContentStr = String.valueOf(activity.getBinding().editText.getText());
        // Saving empty text sets no result, so clearing the box behaves the same as cancelling.
        if (!TextUtils.isEmpty(newContentStr)) {
            if (!StringsKt.equals(oldContentStr, newContentStr, false)) {
                Intent intent = new Intent();
                intent.putExtra("position", oldPosition);
                intent.putExtra("contentStr", newContentStr);
                intent.putExtra("sourceId", oldSourceId);
                intent.putExtra("time", oldTime);
                // -1 is Activity.RESULT_OK. The caller uses position, sourceId and time to find
                // the entry it must update with the new text.
                activity.setResult(-1, intent);
            }
        }
        // Runs on every path. When no result was set the caller receives the default
        // RESULT_CANCELED.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAudioTransEditBinding inflated = ActivityAudioTransEditBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        setBinding(inflated);
        setContentView(getBinding().getRoot());
        initViews();
    }
}
