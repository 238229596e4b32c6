package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: strings (R.string). */
public final class MineStrings {
  public static final int speech = R.string.speech_setting;
  public static final int version = R.string.about;

  private MineStrings() {
  }
}
