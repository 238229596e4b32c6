/*
 * Exposes the SectionPicker's custom attributes for obtainStyledAttributes: ATTRS is the attribute
 * array and each other constant is an index into the TypedArray it returns.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: styleables (R.styleable). */
public final class PickerStyleable {
  /**
   * The indices below are valid only for a TypedArray obtained with ATTRS; used on another array
   * they read unrelated attributes.
   */
  public static final int[] ATTRS = R.styleable.SectionPicker;
  public static final int DIVIDER = R.styleable.SectionPicker_spDivider;
  public static final int DIVIDER_HEIGHT = R.styleable.SectionPicker_spDividerHeight;
  public static final int ITEM_SPACING = R.styleable.SectionPicker_spItemSpacing;
  public static final int MAX_HEIGHT = R.styleable.SectionPicker_spMaxHeight;
  public static final int MAX_WIDTH = R.styleable.SectionPicker_spMaxWidth;
  public static final int MIN_HEIGHT = R.styleable.SectionPicker_spMinHeight;
  public static final int MIN_WIDTH = R.styleable.SectionPicker_spMinWidth;
  public static final int TEXT_ALIGN = R.styleable.SectionPicker_spTextAlign;
  public static final int TEXT_MARGIN = R.styleable.SectionPicker_spTextMargin;
  public static final int WRAP_SELECTOR_WHEEL = R.styleable.SectionPicker_spWrapSelectorWheel;

  private PickerStyleable() {
  }
}
