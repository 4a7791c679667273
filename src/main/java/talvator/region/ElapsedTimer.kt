/*
 * Exposes milliseconds elapsed since a start time as a StateFlow. The StateFlow is refreshed once
 * a second by a coroutine launched on the main scope at construction. stop makes the value read 0
 * until resume restarts counting from the current time, and reset moves the start without touching
 * the paused flag.
 */
package talvator.region

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

class ElapsedTimer @Inject constructor() {

    @Volatile
    private var paused: Boolean = false

    @Volatile
    private var startTime = System.currentTimeMillis()

    val mutableElapsed = MutableStateFlow<Long>(0)
    val elapsedState: StateFlow<Long> = mutableElapsed.asStateFlow()

    val scope: CoroutineScope = MainScope()

    init {
        scope.launch {
            var seconds = 0
            while (seconds < Int.MAX_VALUE) {
                // Emit the time elapsed since the start time (0 while paused)
                mutableElapsed.emit(elapsedMillis)
                delay(1000) // Wait one second
                seconds++
            }
        }
    }

    /**
     * Computed from the wall clock on every read, so it can be up to a second newer than
     * elapsedState; while paused it is 0 whatever startTime holds.
     */
    val elapsedMillis: Long
        get() = if (!paused) { System.currentTimeMillis() - startTime } else { 0 }

    fun stop()
    {
        this.startTime = 0
        this.paused = true
    }

    fun resume()
    {
        this.startTime = System.currentTimeMillis()
        this.paused = false

    }

    /**
     * Called while paused, the value stays 0, and resume sets startTime again anyway.
     */
    fun reset() {
        startTime = System.currentTimeMillis()
    }

}
