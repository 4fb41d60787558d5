package view.safeclick

import android.os.SystemClock
import android.view.View

// Ignores clicks that come sooner than defaultInterval milliseconds after the last handled one.
class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (view: View) -> Unit
) : View.OnClickListener {
    /**
     * Starting at 0 lets the first click through.
     */
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < defaultInterval) {
            return
        }
        // Only handled clicks reset the window, so ignored taps never extend it.
        lastClickTime = SystemClock.elapsedRealtime()

        onSafeCLick(v)
    }
}
