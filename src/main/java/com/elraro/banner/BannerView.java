/*
 * An AppCompatImageView with only the two-argument constructor, so it can be inflated from XML and
 * gains no added behavior.
 */
package com.elraro.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class BannerView extends AppCompatImageView {
    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
