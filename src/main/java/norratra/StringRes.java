package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: strings (R.string). */
public final class StringRes {
  public static final int f = R.string.protocol_not_agreed;

  private StringRes() {
  }
}
