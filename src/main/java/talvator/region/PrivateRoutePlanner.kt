/*
 * Supplies a route planner to the host routing framework through interface t. The overrides return
 * fixed values, except two. a() with a listener creates a PrivateRouteGenerationTask per call, and
 * b() with a dialog builds an options view. That view has a button that hides the dialog and hands
 * it to the injected QuickNavController.
 */
package talvator.region

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.galdetix.android.maps.MapView
import com.galdetix.android.routes.RoutePlannerOptionsView
import com.galdetix.android.routes.f.k
import com.galdetix.android.routes.l
import com.galdetix.android.routes.t
import com.galdetix.android.vns.QuickNavController
import com.galdetix.android.vns.plugin.PluginResources
import javax.inject.Inject

class PrivateRoutePlanner(
    val mapView: MapView,
    val pluginContext: Context
) : t {
    @Inject
    lateinit var ddrViewModel: QuickNavController
    init {
        // Injection runs during construction, so ddrViewModel is set before any options button can
        // be clicked; reading the lateinit field earlier would throw.
        RoutingServices.injector.inject(this)
    }

    override fun a(): String {
        return "Private Routing Server"
    }

    override fun b(): Boolean {
        return true
    }

    override fun c(): Boolean {
        return false
    }

    override fun d(): Boolean {
        return false
    }

    override fun e(): k {
        return k.a
    }

    override fun f(): String {
        return PLANNER_ID
    }

    /**
     * Each call returns a new task bound to the given listener.
     */
    override fun a(listener: l.a): l {
        return PrivateRouteGenerationTask(mapView, pluginContext, listener)
    }

    override fun b(ad: AlertDialog): RoutePlannerOptionsView {
        return createOptionsView(ad)
    }

    fun createOptionsView(ad: AlertDialog): RoutePlannerOptionsView {
        // The cast throws ClassCastException if the layout's root is not a
        // RoutePlannerOptionsView.
        val opts = (LayoutInflater.from(pluginContext).inflate(PluginResources.LayoutResources.osrm_route_engine_options, null) as RoutePlannerOptionsView)
        val quickNavButton = opts.findViewById<Button>(PluginResources.IdResources.btn_launch_qnav)
        quickNavButton.setOnClickListener(OptionsClickListener(ad, this))
        return opts
    }

    companion object {
        const val PLANNER_ID = "OSRMRoutePlanner"
    }

    /**
     * Holds the dialog and planner so a click can reach the planner's controller.
     */
    private class OptionsClickListener(private val dialog: AlertDialog, private val routePlanner: PrivateRoutePlanner) : View.OnClickListener {
        override fun onClick(v: View?) {
            // hide keeps the dialog instance alive, unlike dismiss, so the same dialog can be
            // passed on.
            dialog.hide()
            this.routePlanner.ddrViewModel.showQuickNavManagerDialog(dialog)
        }

    }
}
