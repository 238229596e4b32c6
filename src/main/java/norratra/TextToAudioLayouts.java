package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class TextToAudioLayouts {
  public static final int textImportActivity = R.layout.xs_text_import_activity;

  private TextToAudioLayouts() {
  }
}
