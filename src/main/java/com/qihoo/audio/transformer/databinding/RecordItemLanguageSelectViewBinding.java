/*
 * Implements ViewBinding for a language-select list item by returning its ConstraintLayout root.
 * It holds no child view references.
 */
package com.qihoo.audio.transformer.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RecordItemLanguageSelectViewBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootLayout;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
