/*
 * Hides a TitleLayout's progress indicator whenever the WebView reports that a page has finished
 * loading, then runs the default handling.
 */
package com.elraro.common.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageFinishedClient extends WebViewClient {
    final TitleLayout titleLayout;

    PageFinishedClient(TitleLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // This runs for every finished page, including redirects and later navigations, so any
        // progress shown earlier is always cleared.
        this.titleLayout.hideProgress();
        super.onPageFinished(webView, str);
    }
}
