package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class PrivacyDialogIds {
  public static final int agreeButton = R.id.privacy_agree;
  public static final int agreement = R.id.privacy_agreement_text;
  public static final int content = R.id.privacy_content;
  public static final int refuseButton = R.id.privacy_refuse;

  private PrivacyDialogIds() {
  }
}
