/*
 * Makes a RecyclerView view holder its own LifecycleOwner, so observers tied to one row follow the
 * states that markCreated, resume, pause and destroy push into the registry. The destroyed flag
 * turns resume and pause into no-ops until setDestroyed(false) clears it, while markCreated and
 * destroy always apply.
 */
package talvator.region

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

abstract class LifecycleViewHolder<T>(view: View)
    : RecyclerView.ViewHolder(view), LifecycleOwner {
    /**
     * Set by pause() so that the next resume() moves to RESUMED instead of
     * STARTED.
     */
    private var pendingResume = false
    /**
     * Set only by destroy() or setDestroyed(); while it is true, resume() and pause() leave the
     * lifecycle state untouched.
     */
    private var destroyed = false
    abstract fun bind(item: T)
    abstract val viewType: Int
    abstract val layoutRes: Int

    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    fun resume() {
        if (destroyed) {
            return
        }

        // A first resume goes to STARTED, and so does a repeated resume with no pause between.
        // After a pause drops the state to CREATED, the next resume goes to RESUMED and clears the
        // flag.
        if (pendingResume) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            pendingResume = false
        } else {
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
    }

    /**
     * Moves the state of this lifecycle to CREATED.
     */
    fun markCreated() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun destroy() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        destroyed = true
    }

    // Getters/setters
    fun getDestroyed(): Boolean {
        return destroyed
    }

    fun setDestroyed(value: Boolean) {
        destroyed = value
    }

    fun pause() {
        if (destroyed) {
            return
        }

        pendingResume = true
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }
}
