/*
 * Holds the profile-screen label as LiveData, set once in the constructor to a fixed string and
 * read by observers through getText.
 */
package com.qihoo.audio.transformer.main.mine;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class MineViewModel extends ViewModel {

    private final MutableLiveData<String> mutableText;

    private final LiveData<String> text;

    public MineViewModel() {
        mutableText = new MutableLiveData<>();
        mutableText.setValue("个人中心");
        // Same object as mutableText, typed as read-only LiveData so only this class can change
        // the value.
        text = mutableText;
    }

    public final LiveData<String> getText() {
        return text;
    }
}
