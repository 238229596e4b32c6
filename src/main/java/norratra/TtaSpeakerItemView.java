/*
 * List-row view for one speaker. It inflates its layout once, then bindSpeaker fills the cover,
 * name and description, and marks the row selected when the speaker's hashCode equals the stored
 * selected hash. The preview and select buttons pass the bound speaker to a Callback that is read
 * at click time, so it may be set before or after binding. setPlaying only changes the preview
 * button label.
 */
package norratra;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.alpha.AlphaImageView;
import com.elraro.alpha.AlphaTextView;
import com.elraro.autils.alinui.model.TtaSpeakerBean;
import com.elraro.round.RoundTextView;

public class TtaSpeakerItemView extends RelativeLayout  {

    private TtaSpeakerBean.DataBean speaker;
    AlphaImageView coverImage;
    TextView nameText;
    TextView descText;
    RoundTextView actionButton;
    AlphaTextView selectButton;
    /**
     * Changed only through setPlaying; the view itself starts or stops nothing.
     */
    private boolean playing=false;

    public TtaSpeakerItemView(Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        // The layout is inflated into this view, so the findViewById lookups below search it.
        inflate(getContext(), Layouts.ttaSpeakerItem, this);
        coverImage = findViewById(ViewIds.speakerCover);
        nameText = findViewById(ViewIds.speakerName);
        descText = findViewById(ViewIds.speakerDesc);
        actionButton = findViewById(ViewIds.speakerPlay);
        selectButton = findViewById(ViewIds.speakerSelect);

        // A click before bindSpeaker passes a null speaker to the callback.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPreview(speaker);
                }
            }
        });

        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelect(speaker);
                }
            }
        });

    }




    public boolean isPlaying(){
        return playing;
    }


    public void bindSpeaker(TtaSpeakerBean.DataBean speaker) {
        // A null speaker is ignored and the previous binding stays on screen.
        if (speaker == null) {
            return;
        }
        this.speaker = speaker;

        // For example, type 1 and code "abc" give "tta_speaker_1_abc", which is looked up among
        // the app package's mipmap resources.
        String res = "tta_speaker_" + speaker.getType() + "_" + speaker.getCode();
        Context context = getContext().getApplicationContext();
        int imageId =0;
        if (context.getResources() != null) {
            imageId = context.getResources().getIdentifier(res, "mipmap", context.getPackageName());
        }

        coverImage.setImageResource(imageId);
        nameText.setText(speaker.getName());
        descText.setText(speaker.getDesc());

        // Selection depends only on hashCode equality with the value TtaSpeakerStore returns.
        boolean isSelect = (speaker.hashCode() == TtaSpeakerStore.getSelectedSpeakerHash(getContext().getApplicationContext()));
        if (isSelect) {
            // A selected row shows the selected background with no label; otherwise the row shows
            // the "选择" (select) label.
            selectButton.setText("");
            selectButton.setBackgroundResource(Mipmaps.speakerSelected);
        } else {
            selectButton.setText("选择");
            selectButton.setBackgroundResource(Drawables.speakerSelect);
        }
    }

    private Callback callback;
    public void setCallBack(Callback callBack){
        this.callback = callBack;
    }


    /**
     * Updates the label to "暂停" (pause) or "试听" (listen) to match the flag.
     */
    public void setPlaying(boolean playing){

        this.playing=playing;

        if(this.playing){
            actionButton.setText("暂停");
        }else {
            actionButton.setText("试听");
        }
    }



    /**
     * Receives the bound speaker from the select and preview buttons.
     */
    public interface Callback {
        void onSelect(TtaSpeakerBean.DataBean speaker);
        void onPreview(TtaSpeakerBean.DataBean speaker);
    }



}
