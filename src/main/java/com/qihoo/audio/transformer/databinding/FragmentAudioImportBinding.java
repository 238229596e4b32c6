/*
 * Gives typed access to the fragment_audio_import layout. inflate builds the view tree and hands
 * it to bind, which looks up the one required RecyclerView and fails at once if it is absent.
 */
package com.qihoo.audio.transformer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qihoo.audio.transformer.R;

/**
 * Binding of fragment_audio_import: a FrameLayout holding the list of one import tab.
 */
public final class FragmentAudioImportBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentAudioImportBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAudioImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The layout is inflated detached and added afterwards. When attachToParent is true,
        // parent must therefore be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_audio_import, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAudioImportBinding bind(@NonNull View rootView) {
        // A missing view raises a NullPointerException whose message carries the resource name of
        // the ID, not only its number.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a FrameLayout; any other root type fails this cast with a
        // ClassCastException.
        return new FragmentAudioImportBinding((FrameLayout) rootView, recyclerView);
    }
}
