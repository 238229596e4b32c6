package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class TtaLayouts {
  public static final int textToAudioActivity = R.layout.activity_tta_text_to_audio;

  private TtaLayouts() {
  }
}
