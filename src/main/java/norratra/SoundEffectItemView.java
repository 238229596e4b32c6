/*
 * Shows one sound effect as a row. It inflates the sound_effect_item layout, displays the bound
 * item's label, and passes clicks on the play and select buttons to an ItemCallback along with the
 * currently bound item. The owner calls bind to set the item and setPlaying to switch the play
 * button's label. No code in this view changes the playing state by itself.
 */
package norratra;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.alpha.AlphaTextView;
import com.elraro.autils.alinui.model.TtaSoundEffectBean;
import com.elraro.round.RoundTextView;

public class SoundEffectItemView extends RelativeLayout {
    TextView labelView;
    RoundTextView playButton;
    AlphaTextView selectButton;

    /**
     * This field may be null, and clicks are then ignored. Each listener reads it at click time,
     * so it can be set or replaced at any point.
     */
    private ItemCallback callback;

    /**
     * This field stays null until the first bind with a non-null item, so a click before that
     * passes null to the callback.
     */
    private TtaSoundEffectBean.DataBean item;

    private boolean playing = false;


    public SoundEffectItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), LayoutIds.sound_effect_item, this);
        labelView = findViewById(ViewIds.tv_label);
        playButton = findViewById(ViewIds.tv_play);
        selectButton = findViewById(ViewIds.tv_select);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPreview(item);
                }
            }
        });
        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelect(item);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void bind(TtaSoundEffectBean.DataBean item) {
        // A null item is ignored, which leaves the previous item, label and button state in place.
        if (item == null) {
            return;
        }
        this.item = item;
        labelView.setText(item.getLabel());
        // The select button's "Select" text and its background are set again on every bind, so a
        // reused row shows them again.
        selectButton.setText("选择");
        selectButton.setBackgroundResource(DrawableIds.bg_select);
    }

    public interface ItemCallback {
        void onSelect(TtaSoundEffectBean.DataBean item);

        void onPreview(TtaSoundEffectBean.DataBean item);
    }

    public void setCallBack(ItemCallback callback) {
        this.callback = callback;
    }

    public void setPlaying(boolean playing) {
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag and the label change together inside the UI-thread runnable: true shows
                // "Pause" and false shows "Preview".
                SoundEffectItemView.this.playing = playing;
                if (SoundEffectItemView.this.playing) {
                    playButton.setText("暂停");
                } else {
                    playButton.setText("试听");
                }
            }
        });

    }
}
