/*
 * Shows a VIP hint dialog with two tappable views that report the user's choice through a click
 * listener set by the caller and then close the dialog. The icon sends CLICK_BTN_CANCEL and the
 * title sends CLICK_BTN_CONFIRM. Every dismissal, whether by tap or otherwise, reaches the dismiss
 * listener through onDismiss. The listeners are read only when a tap or dismissal happens, so they
 * must be set on the instance from Companion.create before then. Both live only in fields, are
 * cleared in onDestroy, and are not restored if the system recreates the fragment.
 */
package com.qihoo.audio.transformer.speech;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import norratra.StyleIds;

import com.qihoo.audio.transformer.databinding.DialogVipHintBinding;

public final class VIPTipDialog extends DialogFragment {
    public static final int CLICK_BTN_CANCEL = 1;
    public static final int CLICK_BTN_CONFIRM = 0;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final String TAG = "VIPTipDialog";
    /**
     * Set in onCreateView and read only there; the null checks below guard it like a lateinit
     * property, but none of them can fire right after the assignment.
     */
    private DialogVipHintBinding _binding;
    /**
     * Optional: when it is null, taps still dismiss the dialog but report nothing.
     */
    private DialogInterface.OnClickListener clickListener;
    private DialogInterface.OnDismissListener dismissListener;

    public final DialogInterface.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final DialogInterface.OnDismissListener getDismissListener() {
        return this.dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        DialogVipHintBinding inflate = DialogVipHintBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        DialogVipHintBinding dialogVipHintBinding = null;
        this._binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            inflate = null;
        }
        inflate.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VIPTipDialog.onCreateView$lambda$0(VIPTipDialog.this, view);
            }
        });
        DialogVipHintBinding dialogVipHintBinding2 = this._binding;
        if (dialogVipHintBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            dialogVipHintBinding2 = null;
        }
        dialogVipHintBinding2.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VIPTipDialog.onCreateView$lambda$1(VIPTipDialog.this, view);
            }
        });
        DialogVipHintBinding dialogVipHintBinding3 = this._binding;
        if (dialogVipHintBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
        } else {
            dialogVipHintBinding = dialogVipHintBinding3;
        }
        ConstraintLayout root = dialogVipHintBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "_binding.root");
        return root;
    }

    /**
     * Icon tap: reports which=1 (CLICK_BTN_CANCEL) before dismissing, so the listener runs while
     * the dialog is still shown; the dismissal then reaches onDismiss and the dismiss listener.
     */
    private static final void onCreateView$lambda$0(VIPTipDialog vIPTipDialog, View view) {
        Intrinsics.checkNotNullParameter(vIPTipDialog, "this$0");
        DialogInterface.OnClickListener onClickListener = vIPTipDialog.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(vIPTipDialog.getDialog(), 1);
        }
        vIPTipDialog.dismiss();
    }

    /**
     * Title tap: the same sequence as the icon, but with which=0 (CLICK_BTN_CONFIRM).
     */
    private static final void onCreateView$lambda$1(VIPTipDialog vIPTipDialog, View view) {
        Intrinsics.checkNotNullParameter(vIPTipDialog, "this$0");
        DialogInterface.OnClickListener onClickListener = vIPTipDialog.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(vIPTipDialog.getDialog(), 0);
        }
        vIPTipDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the caller's listeners so that this fragment keeps no reference to them once it
        // is destroyed.
        this.dismissListener = null;
        this.clickListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
    }

    public final void setClickListener(DialogInterface.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    /**
     * The style is fixed at construction, before any dialog exists, because the base class applies
     * it when it builds the dialog.
     */
    public VIPTipDialog() {
        setStyle(0, StyleIds.dialogTheme);
    }

    /**
     * Factory holder: create returns a fresh dialog with no listeners, so callers set them on the
     * returned instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final VIPTipDialog create() {
            return new VIPTipDialog();
        }
    }
}
