/*
 * Holds one process-wide scope on the IO dispatcher; its SupervisorJob lets a failed child fail
 * without cancelling the others.
 */
package talvator.region

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The plug-in's shared background scope. */
object BackgroundScopes {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    fun scope(): CoroutineScope = scope
}
