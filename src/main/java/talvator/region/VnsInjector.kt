/*
 * Declares one inject overload per target type; an implementation fills the injected members of
 * the object passed in. Kotlin picks the overload from the argument's static type at compile time.
 */
package talvator.region

import com.galdetix.android.vns.QuickNavController
import com.galdetix.android.vns.VNSDropDownMapComponent
import com.galdetix.android.vns.VNSDropDownReceiver
import com.galdetix.android.vns.fragments.QuickNavManagerFragment
import com.galdetix.android.vns.plugin.VNSLifecycle

/**
 * The plug-in's component: fills the injected members of each target. VnsComponent builds it.
 */
interface VnsInjector {
    /**
     * A subtype argument resolves to the most specific overload that matches it, and a type with
     * no overload here does not compile.
     */
    fun inject(target: OfflineRouteGenerationTask)
    fun inject(target: RegionManagerFragment)
    fun inject(target: OfflineRoutePlanner)
    fun inject(target: GoogleRoutePlanner)
    fun inject(target: RerouteNavigationListener)
    fun inject(target: PrivateRoutePlanner)
    fun inject(target: QuickNavFragment)
    fun inject(target: QuickNavManagerFragment)
    fun inject(target: QuickNavController)
    fun inject(target: RefreshTokenDialog)
    fun inject(target: VNSDropDownReceiver)
    fun inject(target: VNSDropDownMapComponent)
    fun inject(target: VNSLifecycle)
    fun inject(target: ContentDescriptor)
}
