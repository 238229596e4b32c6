/*
 * Plain static int copies of R.string ids, read by callers by field name. The field names keep the
 * spelling callers use, so loading_tip stays in snake case among camelCase fields.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: strings (R.string). */
public final class StringIds {
  public static final int audioImportTitle = R.string.audio_import_title;
  public static final int loading_tip = R.string.loading_tip;
  public static final int noAudioHint = R.string.no_audio_hint;
  public static final int noVideoHint = R.string.no_video_hint;
  public static final int payFailed = R.string.pay_failed;
  public static final int payLaunching = R.string.pay_launching;
  public static final int tabAll = R.string.tab_all;
  public static final int tabDingTalk = R.string.tab_ding_talk;
  public static final int tabQq = R.string.tab_qq;
  public static final int tabWeChat = R.string.tab_we_chat;
  public static final int tabWeixinWork = R.string.tab_weixin_work;
  public static final int videoToAudioAction = R.string.video_to_audio_action;
  public static final int videoToAudioTitle = R.string.video_to_audio_title;

  /**
   * The private constructor leaves the class as a holder of constants only.
   */
  private StringIds() {
  }
}
