/*
 * Holds the selected import tab index as LiveData. setTabIndex uses setValue, so it must be called
 * on the main thread.
 */
package com.qihoo.audio.transformer.impart;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AudioImportFragmentViewModel extends ViewModel {
    private final MutableLiveData<Integer> tabIndex = new MutableLiveData<>();

    public final void setTabIndex(int i) {
        this.tabIndex.setValue(i);
    }
}
