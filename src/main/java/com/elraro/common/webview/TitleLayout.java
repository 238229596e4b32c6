package com.elraro.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norratra.WebViewIds;
import norratra.WebViewLayouts;

/**
 * Title bar for the web page screen. The back controls and the progress bar start hidden until
 * setBackClick or showProgress is called.
 */
public class TitleLayout extends RelativeLayout {
    TextView titleText;
    ImageView backIcon;
    FrameLayout backContainer;
    ProgressBar progressBar;

    public TitleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        // Attaches the inflated layout directly to this view, so the lookups below search its
        // children.
        View inflate = LayoutInflater.from(getContext()).inflate(WebViewLayouts.titleLayout, this, true);
        this.titleText = (TextView) inflate.findViewById(WebViewIds.titleText);
        this.backIcon = (ImageView) inflate.findViewById(WebViewIds.backIcon);
        this.backContainer = (FrameLayout) inflate.findViewById(WebViewIds.backContainer);
        this.progressBar = (ProgressBar) inflate.findViewById(WebViewIds.progressBar);
        // 8 is View.GONE: hidden and taking no layout space.
        this.backContainer.setVisibility(8);
        this.backIcon.setVisibility(8);
        this.progressBar.setVisibility(8);
    }

    public void hideProgress() {
        this.progressBar.setVisibility(8);
    }

    public void showProgress() {
        // 0 is View.VISIBLE.
        this.progressBar.setVisibility(0);
    }

    /**
     * Shows the container and the icon. Both views share the same listener.
     */
    public void setBackClick(View.OnClickListener onClickListener) {
        this.backContainer.setVisibility(0);
        this.backIcon.setVisibility(0);
        this.backIcon.setOnClickListener(onClickListener);
        this.backContainer.setOnClickListener(onClickListener);
    }

    public void setTitle(String text) {
        this.titleText.setText(text);
    }
}
