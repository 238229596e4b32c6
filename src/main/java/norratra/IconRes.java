/*
 * Maps the names the code uses to drawable ids. Each field copies one R.drawable id, and every
 * field except a keeps the resource's own name. Main-screen icons carry the ic_main_ prefix and
 * more-tools icons carry ic_more_tool_.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class IconRes {
  public static final int a = R.drawable.ic_title_back;
  public static final int ic_main_audio_change = R.drawable.ic_main_audio_change;
  public static final int ic_main_ocr_to_text = R.drawable.ic_main_ocr_to_text;
  public static final int ic_main_recording_transfer = R.drawable.ic_main_recording_transfer;
  public static final int ic_main_simultaneous = R.drawable.ic_main_simultaneous;
  public static final int ic_main_text_to_audio = R.drawable.ic_main_text_to_audio;
  public static final int ic_main_video_to_text = R.drawable.ic_main_video_to_text;
  public static final int ic_more_tool_cut = R.drawable.ic_more_tool_cut;
  public static final int ic_more_tool_delete = R.drawable.ic_more_tool_delete;
  public static final int ic_more_tool_format = R.drawable.ic_more_tool_format;
  public static final int ic_more_tool_rename = R.drawable.ic_more_tool_rename;
  /**
   * ConvertChoiceDialog uses this icon for its share-audio row, and the next one for its
   * share-text row.
   */
  public static final int ic_more_tool_share_audio = R.drawable.ic_more_tool_share_audio;
  public static final int ic_more_tool_share_text = R.drawable.ic_more_tool_share_text;
  public static final int ic_more_tool_split = R.drawable.ic_more_tool_split;
  public static final int ic_more_tool_translate = R.drawable.ic_more_tool_translate;

  /**
   * The private constructor keeps the class from being instantiated; it only holds ids.
   */
  private IconRes() {
  }
}
