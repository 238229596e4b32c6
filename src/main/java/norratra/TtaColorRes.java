package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: colours (R.color). */
public final class TtaColorRes {
  public static final int spanText = R.color.tta_span_text;

  private TtaColorRes() {
  }
}
