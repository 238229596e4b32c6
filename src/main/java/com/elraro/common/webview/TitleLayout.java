/*
 * Builds a title bar by inflating its own layout into itself, then keeps references to the title
 * text, back icon, back container and progress bar. The back controls and the progress bar start
 * hidden. setBackClick reveals the back controls and gives both of them the same listener,
 * showProgress and hideProgress toggle the bar, and setTitle replaces the text.
 */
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
        // Passing this together with true attaches the inflated views to this layout, so the
        // returned view is this layout itself and the lookups search its children.
        View inflate = LayoutInflater.from(getContext()).inflate(WebViewLayouts.titleLayout, this, true);
        this.titleText = inflate.findViewById(WebViewIds.titleText);
        this.backIcon = inflate.findViewById(WebViewIds.backIcon);
        this.backContainer = inflate.findViewById(WebViewIds.backContainer);
        this.progressBar = inflate.findViewById(WebViewIds.progressBar);
        // Back controls stay hidden until setBackClick is called, so a bar that never receives a
        // listener never shows a back button.
        this.backContainer.setVisibility(View.GONE);
        this.backIcon.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE, so the bar takes up no space while it is hidden.
        this.progressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the container and the icon. Both views share the same listener.
     */
    public void setBackClick(View.OnClickListener onClickListener) {
        this.backContainer.setVisibility(View.VISIBLE);
        this.backIcon.setVisibility(View.VISIBLE);
        this.backIcon.setOnClickListener(onClickListener);
        this.backContainer.setOnClickListener(onClickListener);
    }

    public void setTitle(String text) {
        this.titleText.setText(text);
    }
}
