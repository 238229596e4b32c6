// Stand-in for the user-center SDK's title bar: the app's web-page title bar plus a back icon
// setter (c) and a coloured title setter (d).
package com.usercenter.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import norratra.WebViewIds;

public class TitleLayout extends com.elraro.common.webview.TitleLayout {
    public TitleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Back icon and its click. */
    public void c(int iconRes, View.OnClickListener onClick) {
        ImageView icon = findViewById(WebViewIds.backIcon);
        icon.setImageResource(iconRes);
        icon.setVisibility(View.VISIBLE);
        setBackClick(onClick);
    }

    /** Title text and its colour. */
    public void d(int color, String title) {
        TextView text = findViewById(WebViewIds.titleText);
        text.setTextColor(color);
        setTitle(title);
    }
}
