/*
 * Shows the routing regions as a list with a header row and a refresh button, and toasts any
 * status messages from the view model. When the view is created it clears old status, sets up the
 * adapter on the shared items list, observes status and regions, and starts a first refresh. Each
 * new region list is turned into per-region load states, put behind a header, passed to the
 * adapter, and used to re-enable the refresh button that a click disables. The adapter is disposed
 * when the fragment stops.
 */
package talvator.region

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdetix.android.vns.plugin.PluginResources
import com.galdetix.coremap.log.Log
import javax.inject.Inject

class RegionManagerFragment @Inject constructor(private val pluginContext: Context) : Fragment(){
    @Inject
    internal lateinit var atakContext: Context

    @Inject
    internal lateinit var regionManagerViewModel: RegionManagerViewModel

    private lateinit var regionList: RecyclerView
    private lateinit var regionAdapter: RegionAdapter

    /**
     * Starts with only a header row; the adapter gets this list at creation and later listings
     * through setRegions.
     */
    private val items = mutableListOf<RegionListItem>(RegionHeader())
    var dialog: AlertDialog? = null

    /**
     * Field injection runs during construction, so atakContext and the view model are set before
     * any lifecycle callback reads them.
     */
    init {
        RoutingServices.injector.inject(this)
    }

    companion object {
        const val TAG = "GHRegionManagerFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with the plugin context makes the PluginResources layout ID resolve against
        // the plugin's resources.
        return LayoutInflater.from(pluginContext).inflate(
            PluginResources.LayoutResources.graphhopper_regions_manager,
            container,
            false
        )
    }

    override fun onStop() {
        super.onStop()
        regionAdapter.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing before observing keeps messages left from an earlier session from being toasted
        // again once the observer attaches.
        regionManagerViewModel.clearStatus()
        regionManagerViewModel.status.observe(viewLifecycleOwner) { showMessages(it) }

        regionAdapter = RegionAdapter(atakContext, pluginContext, regionManagerViewModel, items)
        regionList = view.findViewById(PluginResources.IdResources.region_list)
        regionList.setHasFixedSize(true)
        regionList.layoutManager = LinearLayoutManager(regionList.context)
        regionList.adapter = regionAdapter
        val button = view.findViewById<ImageButton>(PluginResources.IdResources.btn_refresh)
        button.setOnClickListener {
            Toast.makeText(atakContext,
                pluginContext.getString(PluginResources.StringResources.refreshing_regions_message),
                Toast.LENGTH_LONG).show()
            // The button stays disabled until the next region list arrives, when updateRegions
            // enables it again.
            button.isEnabled = false
            regionManagerViewModel.refreshRegions()
        }

        regionManagerViewModel.regions.observe(viewLifecycleOwner) { updateRegions(button, it) }
        // The result of this first refresh arrives through the regions observer set just above.
        regionManagerViewModel.refreshRegions()
    }

    private fun showMessages(status: List<String>) {
        // Each message gets its own long toast; an empty list shows nothing.
        for (message in status) {
            Toast.makeText(atakContext, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun updateRegions(
        refreshButton: ImageButton,
        regions: List<RoutingRegion>
    ) {
        Log.d(TAG, "new region list observed")
        // Later checks override the earlier status: downloading wins over update available
        val listing: MutableList<RegionListItem> = regions
            .map { region ->
                GHRegionViewModel(region).also {
                    if (region.isLocal) {
                        it.status.value = LoadState.Loaded
                        // For example, a local outdated region ends as UpdateAvailable, and a
                        // local region that is also active ends as Loading.
                        if(RegionManager.isOutdated(region)){
                            it.status.value = LoadState.UpdateAvailable
                        }
                    } else {
                        it.status.value = LoadState.NotLoaded
                    }
                    // A first download is not local yet, and shows as loading too.
                    if (region.isActive) {
                        it.status.value = LoadState.Loading
                    }
                }
            }
            .toMutableList()
        // The mapped list holds only regions, so the header goes back at index 0; an empty region
        // list yields just the header.
        listing.add(0, RegionHeader())

        regionAdapter.setRegions(listing)
        refreshButton.isEnabled = true
    }

}
