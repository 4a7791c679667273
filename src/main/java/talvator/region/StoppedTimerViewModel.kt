package talvator.region

import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject

class StoppedTimerViewModel @Inject constructor() {
    /**
     * Must be assigned before any method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var manager: ElapsedTimer

    fun getDurationFlow(): StateFlow<Long> {
        return manager.elapsedState
    }

    /** The timer runs while the vehicle stands still, and stops while it moves. */
    fun setMoving(moving: Boolean) {
        if (moving) {
            manager.stop()
        } else {
            manager.resume()
        }
    }


    fun reset() {
        manager.reset()
    }
}
