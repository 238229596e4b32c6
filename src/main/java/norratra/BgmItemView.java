/*
 * Inflates the row layout into itself and sends the two button taps to a BgmItemCallback along
 * with the bound track. setData binds a track and sets the select button's look by comparing the
 * track with BgmHistory's current music. setPlaying switches the preview label between 试听 and 暂停.
 */
package norratra;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.alpha.AlphaTextView;
import com.elraro.autils.alinui.model.TtaBgmSelectBean;
import com.elraro.round.RoundTextView;
import com.qihoo.audio.transformer.R;

/**
 * List row of one background-music track: its label, a preview button and a select button. The
 * track that is the current background music shows as selected.
 */
public class BgmItemView extends RelativeLayout implements BgmPlayItem {
    private final TextView labelView;
    private final RoundTextView playButton;
    private final AlphaTextView selectButton;
    /**
     * Stays null until setData gets a non-null track. A tap before then passes null to the
     * callback.
     */
    private TtaBgmSelectBean.DataBean item;
    private BgmItemCallback callback;
    /**
     * volatile so that a write from setPlaying on one thread is seen by isPlaying on another.
     */
    private volatile boolean playing;

    public BgmItemView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_tta_bgm_item, this);
        labelView = findViewById(R.id.tta_bgm_label);
        playButton = findViewById(R.id.tta_bgm_play);
        selectButton = findViewById(R.id.tta_bgm_select);
        // The listeners read callback and item at tap time, so setCallBack and setData can come
        // after construction.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemPlay(item);
                }
            }
        });
        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemSelected(item);
                }
            }
        });
    }

    public void setCallBack(BgmItemCallback callback) {
        this.callback = callback;
    }

    public void setData(TtaBgmSelectBean.DataBean item) {
        // A null track leaves the earlier binding and its labels as they were.
        if (item == null) {
            return;
        }
        this.item = item;
        labelView.setText(item.getLabel());
        // When selected, the button shows only an image: the text is cleared and the background
        // becomes the selected mark. Otherwise the button offers 选择.
        if (BgmHistory.isSameBgm(item, BgmHistory.getCurrentBgm())) {
            selectButton.setText("");
            selectButton.setBackgroundResource(Mipmaps.speakerSelected);
        } else {
            selectButton.setText("选择");
            selectButton.setBackgroundResource(DrawableIds.bg_select);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Safe from any thread: the flag changes at once, the button label on the UI thread.
     */
    @Override
    public void setPlaying(boolean playing) {
        this.playing = playing;
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the field, not the argument, so when several updates are queued each
                // runnable shows the latest state.
                playButton.setText(BgmItemView.this.playing ? "暂停" : "试听");
            }
        });
    }

    public interface BgmItemCallback {
        void onItemSelected(TtaBgmSelectBean.DataBean item);

        void onItemPlay(TtaBgmSelectBean.DataBean item);
    }
}
