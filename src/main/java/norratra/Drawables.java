/*
 * Gives the code fixed names for drawable ids. Each field copies one R.drawable id, so callers use
 * the short name and a renamed resource changes only the right-hand side. Several names differ
 * from their resources; divider, for example, points at list_divider.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class Drawables {
  public static final int arrowDown = R.drawable.arrow_down;
  public static final int arrowUp = R.drawable.arrow_up;
  public static final int cutHandleLeft = R.drawable.cut_handle_left;
  public static final int cutHandleRight = R.drawable.cut_handle_right;
  public static final int divider = R.drawable.list_divider;
  public static final int loadingCircle = R.drawable.ic_loading_circle;
  public static final int primaryBadge = R.drawable.primary_badge;
  public static final int secondaryBadge = R.drawable.secondary_badge;
  public static final int speakerSelect = R.drawable.bg_speaker_select;
  public static final int splitHandle = R.drawable.split_handle;
  public static final int waveBackground = R.drawable.wave_background;

  /**
   * The private constructor keeps the class from being instantiated; it only holds ids.
   */
  private Drawables() {
  }
}
