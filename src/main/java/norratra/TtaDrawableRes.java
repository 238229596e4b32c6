package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class TtaDrawableRes {
  public static final int divider = R.drawable.list_divider;

  private TtaDrawableRes() {
  }
}
