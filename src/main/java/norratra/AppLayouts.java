package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class AppLayouts {
  public static final int ttaSpeakerActivity = R.layout.activity_tta_speaker;
  public static final int ttaTemplateActivity = R.layout.activity_tta_template;

  private AppLayouts() {
  }
}
