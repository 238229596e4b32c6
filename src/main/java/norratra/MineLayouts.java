package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class MineLayouts {
  public static final int activityIssue = R.layout.activity_issue;
  public static final int activityMine = R.layout.activity_mine;
  public static final int fragmentHomeMe = R.layout.fragment_home_me;

  private MineLayouts() {
  }
}
