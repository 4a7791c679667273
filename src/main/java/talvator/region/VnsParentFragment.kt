/*
 * Hosts a swappable child fragment inside a layout inflated from a plugin context, and acts as a
 * RouteCatalog over the routes from RouteMapReceiver.a(). onViewCreated finds the content
 * container before it starts collecting the controller's state. From then on, each
 * ShowFragmentEvent becomes a child-fragment replacement in that container. currentFragment
 * records the last fragment shown and decides what handleBack does.
 */
package talvator.region

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.galdetix.android.routes.RouteMapReceiver
import com.galdetix.android.routes.f
import com.galdetix.android.vns.QuickNavController
import com.galdetix.android.vns.fragments.QuickNavManagerFragment
import com.galdetix.android.vns.plugin.PluginResources
import com.galdetix.coremap.log.Log

import kotlinx.coroutines.launch
import javax.inject.Inject

class VnsParentFragment @Inject constructor(
    private var pluginContext: Context,
    private val ddrViewModel: QuickNavController
) :
    Fragment(), RouteCatalog {
    private var view: View? = null
    private var container: FrameLayout? = null
    private var currentFragment: Fragment? = null

    override fun findRoute(name: String): f {
        return RouteMapReceiver.a().getRouteWithName(name)
    }

    override fun getRouteNames(): List<String> {
        // Routes whose uid ends in ".aligned" are left out, so a route with uid "east.aligned"
        // gives no name; the others give their titles in getRoutes order.
        return getRoutes().mapNotNull { route -> if(route.uid.endsWith(".aligned")) null else route.title }
    }

    override fun getRoutes() : List<f>{
        val availableRoutes = RouteMapReceiver.a().getCompleteRoutes()
        // Sorts the returned list in place with case-sensitive String ordering, so "Zulu" comes
        // before "alpha".
        availableRoutes.sortWith(Comparator<f>{ f1, f2-> f1.title.compareTo(f2.title) })
        return availableRoutes
    }

    companion object{
        const val TAG = "VNSParentFragment"
    }

    /**
     * Returns false when the main fragment is showing, or when a manager fragment has a non-null
     * dialog, which it shows. Otherwise, including before any fragment has been shown, it asks the
     * controller to show the main fragment and returns true.
     */
    fun handleBack() : Boolean {
        return when(currentFragment){
            is MainFragment -> false
            is RegionManagerFragment, is QuickNavManagerFragment-> {
                val dialog = when(currentFragment){
                    is QuickNavManagerFragment-> (currentFragment as QuickNavManagerFragment).dialog
                    is RegionManagerFragment -> (currentFragment as RegionManagerFragment).dialog
                else -> null}
                if(dialog!=null){
                    dialog.show()
                    false
                }
                else{
                    ddrViewModel.showMainFragment()
                    return true
                }
            }
            else -> {
                ddrViewModel.showMainFragment()
                true
            }
        }
    }

    private fun replaceFragment(fragment: Fragment?){
        // Does nothing for a null fragment or while this fragment is not added, since
        // childFragmentManager is only available while attached.
        if(fragment!=null && isAdded){
            currentFragment = fragment
            val transaction = this.childFragmentManager.beginTransaction()
            container?.let{
                transaction.replace(it.id, fragment, fragment.tag)
            }
            transaction.commit()
        }
    }

    /** Collects the view model's events and shows each requested fragment other than this one. */
    private fun collectSelection() {
        lifecycleScope.launch {
            ddrViewModel.state.collect {uiEvent->
                when(uiEvent){
                    is QuickNavController.ShowFragmentEvent ->{
                        // Skips events naming this parent itself, so only other fragments go into
                        // the child container.
                        if(uiEvent.frag != this@VnsParentFragment)
                            replaceFragment(uiEvent.frag)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val pluginInflater = LayoutInflater.from(pluginContext)
        // With a null root, attachToRoot has no effect, and the inflated layout itself is returned
        // and kept in view.
        view =
            pluginInflater.inflate(PluginResources.LayoutResources.parent_layout, null, true)
        return view
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStop() {
        super.onStop()

    }



    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Searches the root stored by onCreateView rather than the parameter. It must run before
        // collectSelection because replaceFragment places children by this container's id.
        container =
            this.view?.findViewById<View>(PluginResources.IdResources.content_container) as FrameLayout
        if (container != null) {
             Log.d(TAG, "Container tag: $container")
        } else {
            Log.d(TAG, "did not find container from the root view")
        }
        collectSelection()
    }
}
