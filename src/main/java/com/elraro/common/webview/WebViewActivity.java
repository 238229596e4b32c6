/*
 * Shows a web page in a full-size WebView whose URL and optional title come from the launching
 * Intent, finishing at once when no URL is given. init builds and attaches the WebView and wires
 * in a back button, a client that hides the title bar's progress when a page finishes, and a
 * chrome client that confirms alerts, fills in the page title when none was supplied, and sends
 * file-picker requests to a system content chooser. The pending picker callback is kept in a field
 * from onShowFileChooser until onActivityResult delivers the chosen URIs, or null, and clears it.
 * onDestroy detaches and destroys the WebView.
 */
package com.elraro.common.webview;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import norratra.AppContextProvider;
import norratra.WebViewIds;
import norratra.WebViewLayouts;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.qihoo360.crazyidiom.base.activity.BaseActivity;

public final class WebViewActivity extends BaseActivity {

	private static final String URL_EXTRA = "URL";
	private static final String TITLE_EXTRA = "TITLE";
	private WebView webView;
	/**
	 * Request code that ties a returned activity result to the file chooser started in
	 * openFileChooser.
	 */
	private final int requestCode = 10000;
	/**
	 * When non-empty, this title is fixed; titles the page reports are then ignored.
	 */
	private String pageTitle;

	private ValueCallback<Uri> filePathCallback;
	private ValueCallback<Uri[]> filePathsCallback;

	/**
	 * Single shared instance giving callers access to the intent extra keys.
	 */
	public static final Companion Companion = new Companion(null);

	private static final void onBackClicked(WebViewActivity activity, View view) {
		activity.finish();
	}

	@Override
	protected void onActivityResult(int i, int i2, Intent intent) {
		super.onActivityResult(i, i2, intent);
		// A result of -1 is RESULT_OK; any other result code, or a missing intent, delivers a null
		// URI.
		if (i == this.requestCode) {
			if (this.filePathCallback != null || this.filePathsCallback != null) {
				Uri uri = null;
				if (intent != null && i2 == -1) {
					uri = intent.getData();
				}
				// When the array-based callback is pending it takes priority and receives the full
				// multi-item handling.
				if (this.filePathsCallback != null) {
					handleFileChooserResult(i, i2, intent);
					return;
				}
				ValueCallback<Uri> valueCallback = this.filePathCallback;
				if (valueCallback != null) {
					Intrinsics.checkNotNull(valueCallback);
					valueCallback.onReceiveValue(uri);
					// The callback is cleared after delivery so that a later result cannot reach a
					// request that has already been answered.
					this.filePathCallback = null;
					return;
				}
				return;
			}
		}
		// Any other result cancels a pending file request.
		ValueCallback<Uri> valueCallback2 = this.filePathCallback;
		if (valueCallback2 != null) {
			Intrinsics.checkNotNull(valueCallback2);
			valueCallback2.onReceiveValue(null);
			this.filePathCallback = null;
			return;
		} else if (this.filePathsCallback != null) {
			ValueCallback<Uri[]> valueCallback3 = this.filePathsCallback;
			Intrinsics.checkNotNull(valueCallback3);
			valueCallback3.onReceiveValue(null);
			this.filePathsCallback = null;
			return;
		} else {
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WebViewLayouts.webViewActivity);
		init();
	}

	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent before destroy, which is meant for a WebView no
		// longer attached to a view hierarchy, then the field is nulled so nothing uses the
		// destroyed instance.
		if (this.webView != null) {
			ViewGroup parent = (ViewGroup) this.webView.getParent();
			if (parent != null) {
				parent.removeView(this.webView);
			}
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	public final void init() {
		// The title bar's back button simply finishes the activity.
		TitleLayout titleLayout = findViewById(WebViewIds.titleLayout);

		titleLayout.setBackClick(v -> onBackClicked(this, v));
		// The WebView is built in code with the context from AppContextProvider rather than the
		// activity, and added to the content layout below.
		WebView createdWebView = new WebView(AppContextProvider.getContext());

		this.webView = createdWebView;
		WebSettings webViewSettings = createdWebView.getSettings();
		if (webViewSettings != null) {
			// JavaScript is enabled, since pages may rely on scripts, alerts and file inputs that
			// are handled below.
			webViewSettings.setJavaScriptEnabled(true);
		}

		// -1 is MATCH_PARENT for both width and height, so the WebView fills the content layout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		LinearLayout llContent = findViewById(WebViewIds.contentLayout);
		if (llContent != null) {
			llContent.addView(this.webView, layoutParams);
		}
		String stringExtra = getIntent().getStringExtra(URL_EXTRA);
		// A null or empty URL finishes the activity; the WebView already added is still cleaned up
		// later by onDestroy.
		if (TextUtils.isEmpty(stringExtra)) {
			finish();
			return;
		}
		this.pageTitle = getIntent().getStringExtra(TITLE_EXTRA);
		if (TextUtils.isEmpty(this.pageTitle)) {
			titleLayout.setTitle("");
		} else {
			titleLayout.setTitle(this.pageTitle);
		}

		// Progress is shown before loading begins; PageFinishedClient hides it when the page
		// finishes.
		titleLayout.showProgress();
		WebView webView = this.webView;
		if (webView != null) {
			if (stringExtra == null) {
				stringExtra = "";
			}
			webView.loadUrl(stringExtra);
			webView.setWebViewClient(new PageFinishedClient(titleLayout));
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView webView2, String str, String str2, JsResult jsResult) {
					// The alert is confirmed at once and true is returned, so no dialog appears
					// and the page's script carries on.
					if (jsResult != null) {
						jsResult.confirm();
					}
					return true;
				}

				@Override
				public void onReceivedTitle(WebView webView2, String str) {
					if (!TextUtils.isEmpty(str)) {
						// The page's own title is applied only when the intent gave no title, so a
						// supplied title is never overwritten.
						if (TextUtils.isEmpty(WebViewActivity.getPageTitle(WebViewActivity.this))) {
							titleLayout.setTitle(str == null ? "查看协议" : str);
						}
					}
				}

				@Override
				public boolean onShowFileChooser(WebView webView2, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
					// The callback is stored before the chooser starts so that onActivityResult
					// can find it; returning true means it must later be invoked, with URIs or
					// with null.
					setFilePathsCallback(WebViewActivity.this, valueCallback);
					launchFileChooser(WebViewActivity.this);
					return true;
				}
			});
		}
	}

	/**
	 * Static accessor that lets the anonymous chrome client read the private title field.
	 */
	public static final String getPageTitle(WebViewActivity webViewActivity) {
		return webViewActivity.pageTitle;
	}

	@TargetApi(21)
	private final void handleFileChooserResult(int i, int i2, Intent intent) {
		Uri[] uriArr;
		if (i == this.requestCode && this.filePathsCallback != null) {
			if (i2 == -1 && intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					uriArr = new Uri[clipData.getItemCount()];
					int itemCount = clipData.getItemCount();
					for (int i3 = 0; i3 < itemCount; i3++) {
						uriArr[i3] = clipData.getItemAt(i3).getUri();
					}
				} else {
					uriArr = null;
				}
				// A single picked item replaces the clip data.
				if (dataString != null) {
					uriArr = new Uri[]{Uri.parse(dataString)};
				}
			} else {
				// Cancelling, or returning no intent, delivers null, which the WebView takes as no
				// file chosen.
				uriArr = null;
			}
			ValueCallback<Uri[]> valueCallback = this.filePathsCallback;
			Intrinsics.checkNotNull(valueCallback);
			valueCallback.onReceiveValue(uriArr);
			this.filePathsCallback = null;
		}
	}

	private final void openFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		startActivityForResult(Intent.createChooser(intent, "Image Chooser"), this.requestCode);
	}

	public static final String getTitleKey() {
		return TITLE_EXTRA;
	}

	public static final String getUrlKey() {
		return URL_EXTRA;
	}

	/**
	 * Static bridge so the anonymous chrome client can reach the private openFileChooser.
	 */
	public static final void launchFileChooser(WebViewActivity webViewActivity) {
		webViewActivity.openFileChooser();
	}

	/**
	 * Static bridge that stores the WebView's callback in the private field read by
	 * onActivityResult.
	 */
	public static final void setFilePathsCallback(WebViewActivity webViewActivity, ValueCallback valueCallback) {
		webViewActivity.filePathsCallback = valueCallback;
	}

	/**
	 * Exposes the two extra keys so callers can build the launching Intent with matching names;
	 * the public constructor only delegates to the private one.
	 */
	public static final class Companion {
		public String getTitleKey() {
			return WebViewActivity.getTitleKey();
		}
		public String getUrlKey() {
			return WebViewActivity.getUrlKey();
		}
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}


}
