/*
 * Shows a loading dialog whose message counts up a simulated percentage that is not tied to any
 * real work. onShow resets progress to 0 and starts a Timer that ticks once per second on its own
 * thread. Each tick advances the value and posts the text update through the activity's lifecycle
 * scope, so the update runs only while resumed. dismiss and detaching from the window both stop
 * the timer.
 */
package norratra

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference

class FakeProgressDialog(activity: FragmentActivity) : LoadingDialog(activity) {
    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null

    val progress = AtomicReference(0f)

    private fun cancelTimers() {
        progressTask?.cancel()
        progressTimer?.cancel()
        progressTask = null
        progressTimer = null
    }

    private fun startTimers() {
        // Cancelling first keeps at most one timer alive if onShow runs again.
        if (progressTimer != null || progressTask != null) cancelTimers()
        progressTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                updateFakeProgress()
            }
        }
        progressTask = task
        // The first tick fires at once, so 1% shows immediately: from 0 the ticks give 1, 1.99,
        // 2.97, and reaching the 99 cap takes about 458 seconds.
        progressTimer?.schedule(task, 0L, 1000L)
    }

    private fun updateFakeProgress() {
        // Advance by 1% of the remaining distance to 100, never past 99
        progress.set(
            (progress.get() + (100f - progress.get()) * 0.01f).coerceAtMost(99f)
        )
        try {
            activityRef.get()?.lifecycleScope?.launchWhenResumed {
                setMessage("${progress.get().toInt()}%")
            }
        } catch (e: Exception) { }
    }

    override fun dismiss() {
        cancelTimers()
        super.dismiss()
    }

    override fun onShow() {
        super.onShow()
        progress.set(0f)
        startTimers()
    }

    override fun onDetachedFromWindow() {
        cancelTimers()
        super.onDetachedFromWindow()
    }
}
