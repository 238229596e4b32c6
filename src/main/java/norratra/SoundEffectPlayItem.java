package norratra;

import android.content.Context;

/**
 * A sound-effect row as the picker plays it: SoundEffectItemView with its playing mark.
 */
public class SoundEffectPlayItem extends SoundEffectItemView {

    public SoundEffectPlayItem(Context context) {
        super(context);
    }
}
