package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class Ids {
  public static final int cancel = R.id.cancel;
  public static final int check = R.id.check;
  public static final int confirm = R.id.confirm;
  public static final int icon = R.id.item_switch;
  public static final int input = R.id.input;
  public static final int subtitle = R.id.subtitle;
  public static final int title = R.id.title;
  public static final int toggle = R.id.toggle;

  private Ids() {
  }
}
