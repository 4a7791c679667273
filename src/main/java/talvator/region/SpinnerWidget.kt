/*
 * Keeps a rotation angle that a background thread advances by 5 degrees every 25 ms, handing each
 * new angle to the registered listeners on that thread rather than the UI thread. Construction
 * sizes the widget and starts the ticker immediately; stopTicker interrupts only the most recently
 * started thread.
 */
package talvator.region

import atak.core.aqp
import com.galdetix.android.widgets.t
import java.util.concurrent.CopyOnWriteArraySet

class SpinnerWidget : t() {
    interface OnAngleListener {
        fun onAngleChanged(angle: Float)
    }

    // Copy-on-write, so listeners may be added or removed on another thread while the ticker calls
    // them.
    @aqp
    private val listeners: MutableSet<OnAngleListener> = CopyOnWriteArraySet()

    private lateinit var ticker: Thread

    /**
     * Written only by the ticker thread through advance; stays in the range (0, 360].
     */
    private var rotationAngle = 0f

    init {
        b(60f, 60f)

        startTicker()
    }

    private fun advance() {
        rotationAngle += 5
        // Strict comparison keeps 360 itself: 355 becomes 360, then 365 wraps to 5.
        if (rotationAngle > 360f) {
            rotationAngle -= 360
        }
        for (listener in listeners) {
            listener.onAngleChanged(rotationAngle)
        }
    }

    fun addListener(@aqp listener: OnAngleListener) {
        listeners.add(listener)
    }

    fun startTicker() {
        // Advances the rotation every 25 ms until the thread is interrupted
        ticker = Thread(object : Runnable {
            override fun run() {
                while (!Thread.currentThread().isInterrupted) {
                    try {
                        Thread.sleep(25)

                        advance()
                    } catch (e: InterruptedException) {
                        // Sleep clears the interrupt flag when it throws, so it is set again for
                        // the loop check to see and end the thread.
                        Thread.currentThread().interrupt()
                    }

                }
            }
        })
        ticker.start()
    }

    fun stopTicker() {
        ticker.interrupt()
    }

    fun removeListener(@aqp listener: OnAngleListener) {
        listeners.remove(listener)
    }
}
