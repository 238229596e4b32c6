/*
 * Implements ViewBinding for a language-select dialog by exposing a RoundLinearLayout root. It
 * holds no child view references.
 */
package com.qihoo.audio.transformer.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elraro.round.RoundLinearLayout;

public final class XsrdDialogLanguageSelectBinding implements ViewBinding {

    @NonNull
    private RoundLinearLayout rootLayout;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RoundLinearLayout getRoot() {
        return this.rootLayout;
    }
}
