/*
 * Gathers layout resource ids under the field names the rest of the code refers to. Each field
 * only copies one R.layout id. Some names match their resource (fragment_home), and some differ
 * from it (itemLayout, sound_effect_item, combineSelectedItem).
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class LayoutIds {
  /**
   * Fields keep a mix of camelCase and snake_case names because references elsewhere use these
   * exact names. Renaming a field means updating every reference to it.
   */
  public static final int activityAudioChangeResult = R.layout.activity_audio_change_result;
  public static final int activityAudioCutting = R.layout.activity_audio_cutting;
  public static final int activityAudioFullscreen = R.layout.activity_audio_fullscreen;
  public static final int activityAudioImport = R.layout.activity_audio_import;
  public static final int activityAudioSelect = R.layout.activity_audio_select;
  public static final int activityAudioSplit = R.layout.activity_audio_split;
  public static final int activityAudioTransEdit = R.layout.activity_audio_trans_edit;
  public static final int activityAudioTranslate = R.layout.activity_audio_translate;
  public static final int activityMain = R.layout.activity_main;
  public static final int activitySimultaneousTrans = R.layout.activity_simultaneous_trans;
  public static final int audio_import_item = R.layout.audio_import_item;
  public static final int audio_select_item = R.layout.audio_select_item;
  /**
   * The camelCase field combineSelectedItem points at the layout combine_selected_item.
   */
  public static final int combineSelectedItem = R.layout.combine_selected_item;
  public static final int dialogAudioTextSize = R.layout.dialog_audio_text_size;
  public static final int dialogHomeMoreTools = R.layout.dialog_home_more_tools;
  public static final int dialog_result_player_setting = R.layout.dialog_result_player_setting;
  public static final int dialog_vip_hint = R.layout.dialog_vip_hint;
  public static final int fragment_asr_cfg = R.layout.fragment_asr_cfg;
  public static final int fragment_bottom_format = R.layout.fragment_bottom_format;
  public static final int fragment_home = R.layout.fragment_home;
  public static final int fragment_mine = R.layout.fragment_mine;
  public static final int fragment_simultaneous_trans = R.layout.fragment_simultaneous_trans;
  public static final int fragment_speech_transcriber = R.layout.fragment_speech_transcriber;
  public static final int fragment_stock = R.layout.fragment_stock;
  public static final int fragment_stock_item = R.layout.fragment_stock_item;
  public static final int fragment_tool = R.layout.fragment_tool;
  /**
   * The field name does not follow the resource here: itemLayout refers to
   * record_item_audio_tools_view.
   */
  public static final int itemLayout = R.layout.record_item_audio_tools_view;
  public static final int item_audio_trans_left = R.layout.item_audio_trans_left;
  public static final int item_audio_trans_right = R.layout.item_audio_trans_right;
  public static final int item_format = R.layout.item_format;
  public static final int item_main_tools = R.layout.item_main_tools;
  public static final int record_activity_text_translate = R.layout.record_activity_text_translate;
  /**
   * sound_effect_item refers to view_tta_sound_effect_item, which has a different prefix.
   */
  public static final int sound_effect_item = R.layout.view_tta_sound_effect_item;
  /**
   * toolsItem is tools_item under a camelCase name.
   */
  public static final int toolsItem = R.layout.tools_item;

  /**
   * The private constructor means no instances are created; the class only holds the constants.
   */
  private LayoutIds() {
  }
}
