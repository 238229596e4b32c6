/*
 * Lists layout resource ids under the names the code uses, several of them differing from the
 * resource name.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class Layouts {
  public static final int activityTtaBgmSelect = R.layout.activity_tta_bgm_select;
  public static final int activityTtaSoundEffect = R.layout.activity_tta_sound_effect;
  public static final int commonEmptyView = R.layout.common_empty_view;
  public static final int commonLoadingView = R.layout.common_loading_view;
  /**
   * The field names the dialog role, while the resources carry the xsrd_ prefix.
   */
  public static final int dialogLanguageSelect = R.layout.xsrd_dialog_language_select;
  /**
   * dialogPinyinInput is the field name for the layout xsrd_dialog_polyphone_custom.
   */
  public static final int dialogPinyinInput = R.layout.xsrd_dialog_polyphone_custom;
  /**
   * expandableItem points at view_tta_text_template_item.
   */
  public static final int expandableItem = R.layout.view_tta_text_template_item;
  public static final int file_item = R.layout.view_tta_file_item;
  public static final int home_main_tools = R.layout.home_main_tools;
  public static final int itemVipDesc = R.layout.item_vip_desc;
  public static final int itemVipType = R.layout.item_vip_type;
  public static final int listItem = R.layout.item_mine_list;
  public static final int ttaSpeakerItem = R.layout.view_tta_speaker_item;

  /**
   * The class holds constants only and is never instantiated.
   */
  private Layouts() {
  }
}
