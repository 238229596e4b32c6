/*
 * Holds one row's data (title, image resource and click listener) and the DiffUtil callback that
 * ListAdapter uses to compare lists of these items. Two items are treated as the same row when
 * their titles match. A row is left unchanged only when equals holds over all three fields, so a
 * listener that is not equal to the old one makes the row rebind. The title can be changed after
 * construction through setTitle.
 */
package com.qihoo.audio.transformer.result;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class AudioChangeItem {

    public final static Companion companion = new Companion();
    /**
     * One shared callback serves every adapter built from this class.
     */
    private static DiffUtil.ItemCallback<AudioChangeItem> itemCallback = new DiffUtil.ItemCallback<AudioChangeItem>() {

        @Override
        public boolean areContentsTheSame(AudioChangeItem oldItem, AudioChangeItem newItem) {
            // Goes through equals below, so title, image and listener must all match for the row
            // to be left as it is.
            return (Objects.equals(oldItem, newItem));
        }

        @Override
        public boolean areItemsTheSame(AudioChangeItem oldItem, AudioChangeItem newItem) {
            // Row identity is the title alone, so two items with the same title in one list look
            // like a single row to the diff.
            return Objects.equals(oldItem.getTitle(), newItem.getTitle());
        }
    };

    /**
     * Not final because setTitle writes it. Changing it on an item already submitted changes its
     * identity, equals and hashCode.
     */
    private String title;
    private final int imageRes;

    private final View.OnClickListener clickListener;

    public AudioChangeItem(String title, int imageRes, View.OnClickListener click) {
        this.title = title;
        this.imageRes = imageRes;
        this.clickListener = click;
    }

    public static final DiffUtil.ItemCallback getItemCallback() {
        return itemCallback;
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final int getImageRes() {
        return this.imageRes;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {

        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioChangeItem)) {
            return false;
        }
        AudioChangeItem audioChangeItem = (AudioChangeItem) other;
        if (!Objects.equals(this.title, audioChangeItem.title)) {
            return false;
        }
        if (this.imageRes != audioChangeItem.imageRes) {
            return false;
        }
        if (!Objects.equals(this.clickListener, audioChangeItem.clickListener)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Unlike equals, this needs a non-null title and listener; a null in either throws
        // NullPointerException.
        int result = title.hashCode();
        result = 31 * result + this.imageRes;
        result = 31 * result + this.clickListener.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AudioChangeItem(title=" + this.title + ", imageRes=" + this.imageRes + ", click=" + this.clickListener + ")";
    }

    /**
     * A single instance is exposed through the static companion field, and its getter forwards to
     * the static callback.
     */
    public static final class Companion {

        private Companion() {
        }

        public final DiffUtil.ItemCallback<AudioChangeItem> getItemCallback() {
            return AudioChangeItem.getItemCallback();
        }

    }

}
