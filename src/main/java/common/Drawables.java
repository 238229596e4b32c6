package common;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class Drawables {
  public static final int emptyImage = R.drawable.ic_empty_file;

  private Drawables() {
  }
}
