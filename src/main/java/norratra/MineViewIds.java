/*
 * Maps the names the code uses for its views onto generated R.id values; five of them point at ids
 * whose layout names differ from the constant names.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class MineViewIds {
  /**
   * avatarImage, itemLayout2, itemText1, menuList and nameText take ids with other names, so
   * renaming such an id in the layout XML fails compilation here rather than at the callers.
   */
  public static final int avatarImage = R.id.home_me_icon;
  public static final int footerText1 = R.id.footerText1;
  public static final int footerText2 = R.id.footerText2;
  public static final int fragmentContainer = R.id.fragmentContainer;
  public static final int headerLayout = R.id.headerLayout;
  public static final int issueText = R.id.issueText;
  public static final int itemLayout1 = R.id.itemLayout1;
  public static final int itemLayout2 = R.id.vip_banner;
  public static final int itemText1 = R.id.vip_entry;
  public static final int itemText2 = R.id.itemText2;
  public static final int levelText = R.id.levelText;
  public static final int menuList = R.id.home_me_listview;
  public static final int nameText = R.id.home_me_nickname;
  public static final int settingsImage = R.id.settingsImage;

  private MineViewIds() {
  }
}
