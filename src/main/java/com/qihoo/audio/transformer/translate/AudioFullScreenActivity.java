/*
 * Shows the text passed in the "contentStr" intent extra on a full-screen layout; a tap on the
 * text only finishes the activity. onCreate inflates and stores the view binding, sets its
 * root as the content view and then calls initViews, which reads that stored binding, so the field
 * must be assigned before initViews runs.
 */
package com.qihoo.audio.transformer.translate;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.qihoo.audio.transformer.databinding.ActivityAudioFullscreenBinding;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;

public final class AudioFullScreenActivity extends BaseActivity {

    private ActivityAudioFullscreenBinding binding;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private void initViews() {
        // If the extra is missing this is null, and TextView.setText(null) shows empty text rather
        // than failing.
        String contentStr = getIntent().getStringExtra("contentStr");
        binding.tvBody.setText(contentStr);
        // The lambda is the only listener on the text body; closing ends the activity and returns
        // nothing to the caller.
        binding.layoutBody.setOnClickListener(view -> onCloseClicked(AudioFullScreenActivity.this, view));
    }

    private static final void onCloseClicked(AudioFullScreenActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAudioFullscreenBinding inflated = ActivityAudioFullscreenBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fullscreenBinding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        initViews();
    }
}
