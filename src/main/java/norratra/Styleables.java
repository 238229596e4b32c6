package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: styleables (R.styleable). */
public final class Styleables {
  public static final int[] commonEmptyView = R.styleable.CommonEmptyView;
  public static final int[] commonLoadingView = R.styleable.CommonLoadingView;

  private Styleables() {
  }
}
