/*
 * Sixteen constants, each the R.drawable id of the tool icon with the matching ic_tool_ name, so a
 * tool tile can refer to its icon by a short field name.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class ToolIcons {
  /**
   * Each value is read from R, so renaming or removing a drawable breaks compilation here instead
   * of failing when the icon is shown.
   */
  public static final int audioCombine = R.drawable.ic_tool_audio_combine;
  public static final int audioFormatTransform = R.drawable.ic_tool_audio_format_transform;
  public static final int audioImport = R.drawable.ic_tool_audio_import;
  public static final int audioNoiseReduction = R.drawable.ic_tool_audio_noise_reduction;
  public static final int audioSplit = R.drawable.ic_tool_audio_split;
  public static final int audioToText = R.drawable.ic_tool_audio_to_text;
  public static final int audioTranslate = R.drawable.ic_tool_audio_translate;
  public static final int audioTrim = R.drawable.ic_tool_audio_trim;
  public static final int imageToText = R.drawable.ic_tool_image_to_text;
  public static final int locRecorder = R.drawable.ic_tool_loc_recorder;
  public static final int rtRecordingToText = R.drawable.ic_tool_rt_recording_to_text;
  public static final int simultaneous = R.drawable.ic_tool_simultaneous;
  public static final int textToAudio = R.drawable.ic_tool_text_to_audio;
  public static final int textTranslate = R.drawable.ic_tool_text_translate;
  public static final int videoToAudio = R.drawable.ic_tool_video_to_audio;
  public static final int videoToText = R.drawable.ic_tool_video_to_text;

  /**
   * No instances: the class only carries these ids.
   */
  private ToolIcons() {
  }
}
