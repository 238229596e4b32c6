/*
 * Gives the speaker and template picker screens one place to get their view ids. Each screen has a
 * back button, a tab container, a tab layout and a view pager.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class AppIds {
  public static final int speakerBack = R.id.speakerBack;
  public static final int speakerTabContainer = R.id.speakerTabContainer;
  public static final int speakerTabLayout = R.id.speakerTabLayout;
  public static final int speakerViewPager = R.id.speakerViewPager;
  public static final int templateBack = R.id.templateBack;
  public static final int templateTabContainer = R.id.templateTabContainer;
  public static final int templateTabLayout = R.id.templateTabLayout;
  public static final int templateViewPager = R.id.templateViewPager;

  /**
   * The private constructor keeps this constants-only class from being created.
   */
  private AppIds() {
  }
}
