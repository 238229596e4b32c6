package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: attributes (R.attr). */
public final class Attrs {
  public static final int loadingDuration = R.attr.loadingDuration;
  public static final int loadingSize = R.attr.loadingSize;

  private Attrs() {
  }
}
