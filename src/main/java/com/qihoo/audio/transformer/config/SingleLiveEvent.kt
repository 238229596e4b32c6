/*
 * Delivers each value set through setValue at most once: setValue raises a shared pending flag,
 * and the first wrapped observer that sees the value clears it.
 */
package com.qihoo.audio.transformer.config

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 防止重复处理：每次设置的值只分发一次，
 * 防止再次进入观察状态如(前台到后台再到前台)时触发重复回调
 **/
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        super.observe(owner, Observer<T> { o ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(o)
            }
        })
    }
    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
