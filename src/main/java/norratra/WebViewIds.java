package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class WebViewIds {
  public static final int backContainer = R.id.backContainer;
  public static final int backIcon = R.id.backIcon;
  public static final int contentLayout = R.id.contentLayout;
  public static final int progressBar = R.id.progressBar;
  public static final int titleLayout = R.id.titleLayout;
  public static final int titleText = R.id.titleText;

  private WebViewIds() {
  }
}
