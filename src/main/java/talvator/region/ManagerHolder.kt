package talvator.region

import kotlinx.coroutines.flow.StateFlow

class ManagerHolder @wg constructor() {
    /**
     * Must be assigned before any method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    @wg
    lateinit var manager: ElapsedTimer

    fun getDurationFlow(): StateFlow<Long> {
        return manager.elapsedState
    }

    fun setActive(active: Boolean) {
        if (active) {
            manager.stop()
        } else {
            manager.resume()
        }
    }


    fun reset() {
        manager.reset()
    }
}
