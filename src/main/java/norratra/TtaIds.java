/*
 * Twenty-two constants, each the R.id value of the same name, giving callers the views' ids under
 * this class.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class TtaIds {
  /**
   * Field names equal the id names one for one, so an id removed from the resources stops
   * compilation here rather than surfacing at a view lookup.
   */
  public static final int editText = R.id.editText;
  public static final int itemVip = R.id.itemVip;
  public static final int ivBack = R.id.ivBack;
  public static final int ivVipGuide = R.id.ivVipGuide;
  public static final int llPlay = R.id.llPlay;
  public static final int seekBar = R.id.seekBar;
  public static final int tvConvert = R.id.tvConvert;
  public static final int tvDigital = R.id.tvDigital;
  public static final int tvDuration = R.id.tvDuration;
  public static final int tvEmpty = R.id.tvEmpty;
  public static final int tvImport = R.id.tvImport;
  public static final int tvInputCount = R.id.tvInputCount;
  public static final int tvInterval = R.id.tvInterval;
  public static final int tvMusic = R.id.tvMusic;
  public static final int tvPause = R.id.tvPause;
  public static final int tvPolyphone = R.id.tvPolyphone;
  public static final int tvProgress = R.id.tvProgress;
  public static final int tvSoundEffect = R.id.tvSoundEffect;
  public static final int tvSpeaker = R.id.tvSpeaker;
  public static final int tvStart = R.id.tvStart;
  public static final int tvTemplate = R.id.tvTemplate;
  public static final int tvVoice = R.id.tvVoice;

  /**
   * Not instantiable; only the static ids are used.
   */
  private TtaIds() {
  }
}
