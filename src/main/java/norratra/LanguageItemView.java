/*
 * Builds one picker row in code: a fixed-size icon on the left and a label filling the rest of the
 * row. bindLanguage fills both views from a language. setSelected recolours the label. A tap on
 * the row reports whichever language was bound last.
 */
package norratra;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.autils.alimt.MtServiceManager;

/**
 * One row of the language picker: the language's icon (when it has one) and its label; the selected
 * row shows its label in the accent colour. A tap reports the row's language to the callback.
 */
public class LanguageItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView nameView;
    private MtServiceManager.Language language;
    private Callback callback;

    public interface Callback {
        void onLanguageClick(MtServiceManager.Language language);
    }

    public LanguageItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp converts density-independent sizes to pixels, so rows keep the same physical size
        // across screens.
        int pad = dp(16);
        setPadding(pad, 0, pad, 0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(12);
        addView(iconView, iconParams);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the label take all width the icon and its margin leave.
        addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setOnClickListener(v -> {
            if (callback != null) {
                // Reports the language bound at tap time, which is null if bindLanguage was never
                // called.
                callback.onLanguageClick(language);
            }
        });
        // Applies the unselected label colour from the start.
        setSelected(false);
    }

    public void bindLanguage(MtServiceManager.Language language) {
        this.language = language;
        nameView.setText(language == null ? "" : language.getName());
        // An icon id of 0 means none. The icon view is then GONE, so the label moves to the left
        // padding.
        int icon = language == null ? 0 : language.getIcon();
        iconView.setVisibility(icon != 0 ? VISIBLE : GONE);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Guards calls that arrive before nameView has been assigned in the constructor.
        if (nameView != null) {
            nameView.setTextColor(selected ? Color.parseColor("#3778F7") : Color.parseColor("#333333"));
        }
    }

    private int dp(float value) {
        // Multiplies by the screen density and rounds; 16 dp at density 2.0 gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
