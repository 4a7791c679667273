/*
 * Provides a route planner that works from locally stored region data. Availability, the options
 * view and the no-data flag all depend on whether the GH data directory has any entries, and each
 * routing request becomes a new OfflineRouteGenerationTask. mapView and pluginContext are
 * lateinit, so they must be assigned before the preferences, the options view or task creation are
 * used. The companion fixes the planner id, the plugin's directories under the tools location and
 * the active-region preference key.
 */
package talvator.region

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.widget.Button
import com.galdetix.android.maps.MapView
import com.galdetix.android.routes.RoutePlannerOptionsView
import com.galdetix.android.vns.QuickNavController
import com.galdetix.coremap.filesystem.FileSystemUtils
import java.io.File
import javax.inject.Inject

/**
 * An offline route planner.
 * Plans routes based on local region data.
 */
    class OfflineRoutePlanner @Inject internal constructor() : com.galdetix.android.routes.t {

    @Inject
    lateinit var ddrViewModel: QuickNavController

    init {
        // Runs on every construction to fill ddrViewModel; if RoutingServices.injector has not
        // been assigned yet, reading it throws UninitializedPropertyAccessException.
        RoutingServices.injector.inject(this)
    }

    /**
     * Deferred because mapView is not yet assigned at construction; the first read of preferences
     * takes the default SharedPreferences of the map view's context.
     */
    private val preferencesLazy = lazy {
        PreferenceManager.getDefaultSharedPreferences(mapView.context)
    }
    private val preferences: SharedPreferences by preferencesLazy

    lateinit var mapView: MapView

    lateinit var pluginContext: Context

    /**
     * File.list returns null when GH_DIR is missing or not a directory, and an empty array when it
     * is empty; both mean no data, while any single file or subfolder counts as data.
     */
    fun hasOfflineData() : Boolean {
        val files = File(GH_DIR).list()
        return files != null && files.isNotEmpty()
    }
    
    override fun b(ad: android.app.AlertDialog?): RoutePlannerOptionsView {
        // A null dialog throws NullPointerException here instead of being passed on.
        return a(ad!!)
    }

    override fun c(): Boolean {
        return true
    }

    override fun d(): Boolean {
        return true
    }

    override fun e(): com.galdetix.android.routes.f.k {
        return com.galdetix.android.routes.f.k.a
    }

    override fun f(): String {
        return PLANNER_ID
    }

    override fun a(): String {
        return "Offline Routing"
    }

    override fun b(): Boolean {
        // True only when no offline data is present, the inverse of hasOfflineData.
        return !hasOfflineData()
    }

    override fun a(ad: AlertDialog): RoutePlannerOptionsView {
        val factory = LayoutInflater.from(pluginContext)

        // Checked each time the view is built, so a view built after data arrives gets the data
        // layout; either button's listener receives the dialog and this planner.
        if (hasOfflineData()) {
            val optionsView = factory.inflate(com.galdetix.android.vns.plugin.PluginResources.LayoutResources.graphhopper_engine_options, null)
            // Throws ClassCastException if the inflated layout's root is not a
            // RoutePlannerOptionsView.
            val result = optionsView as RoutePlannerOptionsView
            val launchQNavButton = result.findViewById<Button>(com.galdetix.android.vns.plugin.PluginResources.IdResources.btn_launch_qnav)
            launchQNavButton.setOnClickListener(LaunchQuickNavManagerListener(ad, this))
            return result
        } else {
            val optionsView = factory.inflate(com.galdetix.android.vns.plugin.PluginResources.LayoutResources.graphhopper_engine_options_no_data_available, null)
            val result = optionsView as RoutePlannerOptionsView
            val launchManagerButton =result.findViewById<Button>(com.galdetix.android.vns.plugin.PluginResources.IdResources.btn_launch_manager)
            launchManagerButton.setOnClickListener(LaunchRegionManagerListener(ad, this))
            return result
        }
    }

    override fun a( listener: com.galdetix.android.routes.l.a): com.galdetix.android.routes.l {
        // RoutingServices.currentSession must be set here, or a NullPointerException is thrown;
        // each call makes a new task.
        return OfflineRouteGenerationTask(mapView, pluginContext, RoutingServices.currentSession!!, listener)
    }

    companion object {
        const val PLANNER_ID = "GHRoutePlanner"

        @JvmStatic
        internal val ROOT_DIR_NAME = "VNS"
        @JvmStatic
        internal val PLUGIN_DIR = File(FileSystemUtils.getItem("tools"), ROOT_DIR_NAME).absolutePath
        @JvmStatic
        internal val GH_DIR = File(FileSystemUtils.getItem("tools"), "$ROOT_DIR_NAME/GH").absolutePath
        @JvmStatic
        internal val TMP_DIR = File(FileSystemUtils.getItem("tools"), "$ROOT_DIR_NAME/tmp").absolutePath
        @JvmStatic
        internal val GH_EXPORT_DIR = File(FileSystemUtils.getItem("tools"), "$ROOT_DIR_NAME/GH-export").absolutePath
        @JvmStatic
        internal val ACTIVE_REGION_KEY = "vns_gh_active_region"

        @JvmStatic
        fun clearTempDir() {
            FileSystemUtils.deleteDirectory(File(TMP_DIR), false)
        }
    }

}
