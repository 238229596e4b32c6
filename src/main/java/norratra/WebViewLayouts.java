package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class WebViewLayouts {
  public static final int titleLayout = R.layout.c_view_title_lauout;
  public static final int webViewActivity = R.layout.c_activity_web_view;

  private WebViewLayouts() {
  }
}
