/*
 * Shows media files that can be imported in a RecyclerView list and handles taps on each row.
 * onBindViewHolder fills a row from its MediaDetail and then sets it up in one of two modes based
 * on actionEvent. In VIDEO_TO_AUDIO mode the row loads a rounded thumbnail and opens the video in
 * an external viewer; in any other mode it shows a checkbox that starts or stops audio through
 * AudioPlayCenter. selectedItem is the state the rows share: it records the item whose audio was
 * last started, so recycled rows show only that row as checked. The import button passes the row's
 * item to the callback given to the constructor.
 */
package com.qihoo.audio.transformer.impart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.recyclerview.widget.ListAdapter;

import norratra.DisplayUtils;
import kotlin.jvm.internal.Intrinsics;
import norratra.LayoutIds;
import norratra.FileUtils;
import norratra.ToolActionStats;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qihoo.audio.transformer.databinding.AudioImportItemBinding;
import com.qihoo.audio.transformer.main.tool.ToolActionEvent;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo360.crazyidiom.common.media.MediaDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AudioImportSectionAdapter extends ListAdapter<MediaDetail, AudioImportSectionViewHolder> {
    private final ToolActionEvent actionEvent;
    private final Context context;
    private final Function1<MediaDetail, Unit> onItemClick;
    /**
     * Set when a row's checkbox is checked. It is cleared only when that same item is unchecked,
     * and items are compared with equals.
     */
    private MediaDetail selectedItem;

    public AudioImportSectionAdapter(Context context, ToolActionEvent toolActionEvent, Function1<? super MediaDetail, Unit> oneArgFunction) {
        // Rows are matched by MediaDetail id and rebound when the objects are not equal.
        super(AudioImportSectionAdapterKt.getDiffCallback());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(toolActionEvent, "actionEvent");
        Intrinsics.checkNotNullParameter(oneArgFunction, "onClick");
        this.context = context;
        this.actionEvent = toolActionEvent;
        // The cast narrows the wildcard-typed callback so that invoke can be called with a
        // MediaDetail.
        this.onItemClick = (Function1<MediaDetail, Unit>) oneArgFunction;
    }

    /**
     * The item comes from the bind call that created the listener, not from the clicked view,
     * which is not used.
     */
    private static final void onImportClicked(AudioImportSectionAdapter audioImportSectionAdapter, MediaDetail mediaDetail, View view) {
        Intrinsics.checkNotNullParameter(audioImportSectionAdapter, "this$0");
        Function1<MediaDetail, Unit> oneArgFunction = audioImportSectionAdapter.onItemClick;
        Intrinsics.checkNotNullExpressionValue(mediaDetail, "mediaInfo");
        oneArgFunction.invoke(mediaDetail);
    }

    private static final void openVideo(AudioImportSectionAdapter audioImportSectionAdapter, AudioImportItemBinding audioImportItemBinding, MediaDetail mediaDetail, View view) {
        Intrinsics.checkNotNullParameter(audioImportSectionAdapter, "this$0");
        Intrinsics.checkNotNullParameter(audioImportItemBinding, "$this_apply");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(mediaDetail.getUri(), "video/*");
        // setFlags replaces any flags on the intent with this combined value instead of adding to
        // them.
        intent.setFlags(1073741825);
        // The statistic is reported before the launch attempt, so it is recorded even if starting
        // the activity throws.
        ToolActionStats.INSTANCE.report(audioImportSectionAdapter.actionEvent, "video", "click");
        // Uses the row view's context instead of the adapter's context.
        ContextCompat.startActivity(audioImportItemBinding.statusContainer.getContext(), intent, null);
    }

    /**
     * z is the new checked state. When z is true, the row becomes the selected item and its URI is
     * played, with the checkbox passed to the playback listener so that a pause or stop unchecks
     * it. When z is false, playback stops only if this row is still the selected one.
     */
    private static final void onAudioCheckedChanged(AudioImportSectionAdapter audioImportSectionAdapter, MediaDetail mediaDetail, AudioImportItemBinding audioImportItemBinding, CheckBox checkBox, CompoundButton compoundButton, boolean z) {
        Intrinsics.checkNotNullParameter(audioImportSectionAdapter, "this$0");
        Intrinsics.checkNotNullParameter(audioImportItemBinding, "$this_apply");
        Intrinsics.checkNotNullParameter(checkBox, "$audioIcon");
        // This stays null when the checkbox is not attached to a view tree that has a
        // LifecycleOwner, and play then receives no lifecycle.
        Lifecycle lifecycle = null;
        if (z) {
            audioImportSectionAdapter.selectedItem = mediaDetail;
            ToolActionStats.INSTANCE.report(audioImportSectionAdapter.actionEvent, "audio", "click");
            AudioPlayCenter audioPlayCenter = AudioPlayCenter.INSTANCE;
            Context context = audioImportSectionAdapter.context;
            Uri uri = mediaDetail.getUri();
            // binding.checkBox is the same view as the captured checkBox parameter; it is used
            // here only to look up the lifecycle owner.
            CheckBox checkBox2 = audioImportItemBinding.checkBox;
            Intrinsics.checkNotNullExpressionValue(checkBox2, "this.audioIcon");
            LifecycleOwner lifecycleOwnerFindViewTreeLifecycleOwner = ViewTreeLifecycleOwner.get(checkBox2);
            if (lifecycleOwnerFindViewTreeLifecycleOwner != null) {
                lifecycle = lifecycleOwnerFindViewTreeLifecycleOwner.getLifecycle();
            }
            audioPlayCenter.play(context, uri, lifecycle, new AudioPlaybackListener(checkBox));
            return;
        }
        // Example: while A plays, the user checks B, so selectedItem becomes B. If A's box is
        // later turned off, A is not equal to B, so B keeps playing and selectedItem is not
        // cleared.
        if (Intrinsics.areEqual(mediaDetail, audioImportSectionAdapter.selectedItem)) {
            AudioPlayCenter.INSTANCE.stop();
            audioImportSectionAdapter.selectedItem = null;
        }
    }

    @SuppressLint({"SimpleDateFormat"})
    private final String formatDate(long mTimestamp) {
        // The multiplication is done in long, so large second counts do not overflow int.
        Date date = new Date(mTimestamp * 1000);
        String str = new SimpleDateFormat("yyyy/MM/dd").format(date);
        Intrinsics.checkNotNullExpressionValue(str, "simpleDateFormat.format(date)");
        return str;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(AudioImportSectionViewHolder audioImportSectionViewHolder, int i) {
        Intrinsics.checkNotNullParameter(audioImportSectionViewHolder, "holder");
        final AudioImportItemBinding binding = audioImportSectionViewHolder.getBinding();
        final MediaDetail item = getItem(i);
        // The row's text views are filled in this order: file name, formatted modify date,
        // formatted size and type string, whatever the view names suggest.
        binding.sizeText.setText(item.getName());
        binding.titleText.setText(formatDate(item.getDateModify()));
        binding.subtitleText.setText(FileUtils.formatSize(item.getSize()));
        binding.durationText.setText(item.getType());
        binding.actionButton.setText("立即导入");
        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // never imports the item it showed before.
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                AudioImportSectionAdapter.onImportClicked(AudioImportSectionAdapter.this, item, view);
            }
        });
        // Video mode hides the checkbox, shows the thumbnail area, and returns before any of the
        // audio setup runs.
        if (this.actionEvent == ToolActionEvent.VIDEO_TO_AUDIO) {
            binding.statusContainer.setVisibility(View.VISIBLE);
            binding.checkBox.setVisibility(View.GONE);
            // thumbnail(0.33f) first shows a preview at a third of the full size. The 4dp corner
            // radius is converted to pixels for this screen.
            Glide.with(binding.iconImage).load(item.getUri()).thumbnail(0.33f).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(this.context, 4.0f)))).into(binding.iconImage);
            binding.sizeText.setEms(7);
            binding.statusContainer.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    AudioImportSectionAdapter.openVideo(AudioImportSectionAdapter.this, binding, item, view);
                }
            });
            // The early return means that in video mode the checkbox keeps whatever listener it
            // had before; it stays hidden.
            return;
        }
        binding.statusContainer.setVisibility(View.GONE);
        binding.checkBox.setVisibility(View.VISIBLE);
        final CheckBox checkBox = binding.checkBox;
        Intrinsics.checkNotNullExpressionValue(checkBox, "this.audioIcon");
        // The old listener is removed first, because it belongs to the item this recycled view
        // showed before. Without this, the setChecked call below would start or stop that old
        // item's playback.
        checkBox.setOnCheckedChangeListener(null);
        // The check state is restored from selectedItem, so only the row of the selected item
        // appears checked after scrolling.
        checkBox.setChecked(Intrinsics.areEqual(this.selectedItem, item));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                AudioImportSectionAdapter.onAudioCheckedChanged(AudioImportSectionAdapter.this, item, binding, checkBox, compoundButton, z);
            }
        });
        if (Intrinsics.areEqual(item, this.selectedItem)) {
            return;
        }
        checkBox.setChecked(false);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public AudioImportSectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.audio_import_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
        return new AudioImportSectionViewHolder(viewInflate);
    }
}
