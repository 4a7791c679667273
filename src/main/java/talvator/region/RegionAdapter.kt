/*
 * Binds a mutable list of region items to a RecyclerView, with header items shown as view type 0
 * and region rows as view type 1. Each holder serves as a lifecycle owner: it is marked created
 * when made, resumed on attach, paused on detach, and destroyed only through dispose. Row holders
 * observe their region's status LiveData and rebind themselves when it changes. Row buttons pass
 * download, update and delete to the shared view model, while export feeds a packaging progress
 * flow into a dialog using a Main-thread coroutine scope. setRegions and clearRegions replace the
 * backing list and redraw every row, and dispose cancels running exports and destroys every
 * holder.
 */
package talvator.region

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.galdetix.android.maps.MapView
import com.galdetix.android.vns.plugin.PluginResources
import com.galdetix.android.vns.plugin.PluginResources.IdResources
import com.galdetix.android.vns.plugin.PluginResources.LayoutResources
import com.galdetix.coremap.log.Log
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion

/**
 * Adapter that shows the list of regions with a header row, their status and action buttons.
 */
class RegionAdapter(
    private val atakContext: Context,
    private val pluginContext: Context,
    private val viewModel: RegionManagerViewModel,
    private val regions: MutableList<RegionListItem>,
) :
    RecyclerView.Adapter<LifecycleViewHolder<RegionListItem>>() {

    companion object {
        const val TAG = "GHRegionAdapter"
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ROW = 1
    }

    /**
     * Every holder ever created, attached or not, so that dispose can destroy all of them.
     */
    private val holders = ArrayList<LifecycleViewHolder<RegionListItem>>()

    /** The status each row holder observes, so a rebind stops observing the region bound before. */
    private val observed = HashMap<LifecycleViewHolder<RegionListItem>, LiveData<LoadState>>()

    /**
     * Export jobs run in this scope, so dispose cancels any export still packaging.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Shared by all rows for formatting both timestamps, using the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Built from pluginContext, so the PluginResources layout ids below are inflated through that
     * context.
     */
    private val inflater = LayoutInflater.from(pluginContext)

    override fun getItemCount(): Int {
        return regions.size
    }

    /**
     * For example, with items [header, region, region], position 0 gives type 0 and positions 1
     * and 2 give type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (regions[position] is RegionHeader)
            VIEW_TYPE_HEADER
        else
            VIEW_TYPE_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LifecycleViewHolder<RegionListItem> {
        @Suppress("UNCHECKED_CAST")
        val cell = when (viewType) {
            VIEW_TYPE_HEADER -> {
                inflater.inflate(PluginResources.LayoutResources.region_row_header, parent, false)
                    .let { HeaderViewHolder(it) }
            }
            VIEW_TYPE_ROW -> {
                inflater.inflate(PluginResources.LayoutResources.region_row, parent, false)
                    .let { RegionViewHolder(it) }
            }
            else -> {
                // Only types 0 and 1 come from getItemViewType, so reaching this line means the
                // type was not produced by this adapter.
                throw RuntimeException("Illegal view type requested")
            }
        } as LifecycleViewHolder<RegionListItem>
        // The lifecycle starts here so the holder can own LiveData observers before it is bound;
        // attach and detach later move it between resume and pause.
        cell.markCreated()
        holders.add(cell)
        return cell
    }

    override fun onBindViewHolder(holder: LifecycleViewHolder<RegionListItem>, position: Int) {
        val viewType = getItemViewType(position)
        val item = regions[position]
        holder.bind(item)
        if (viewType == VIEW_TYPE_ROW) {
            // Every non-header item must be a GHRegionViewModel, otherwise this cast throws.
            val regionRequest = item as GHRegionViewModel
            // The holder is the lifecycle owner, so status updates reach it only while it is
            // resumed and stop once it is destroyed, or once it is bound to another region.
            observed.put(holder, regionRequest.status)?.removeObservers(holder)
            regionRequest.status.observe(holder) {
                Log.d(TAG,"Status for ${regionRequest.name} changed to $it")
                // The rebind reads status.value again, so the buttons follow the newest state.
                holder.bind(regionRequest)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: LifecycleViewHolder<RegionListItem>) {
        super.onViewAttachedToWindow(holder)
        holder.resume()
    }

    override fun onViewDetachedFromWindow(holder: LifecycleViewHolder<RegionListItem>) {
        super.onViewDetachedFromWindow(holder)
        holder.pause()
    }

    private fun releaseHolders() {
        for (holder in holders) {
            holder.destroy()
        }
    }

    fun dispose() {
        scope.cancel()
        // Cancelling first stops export collectors before the holders that launched them are
        // destroyed.
        releaseHolders()
    }

    fun clearRegions() {
        regions.clear()
        // Every row is redrawn because no finer change information is kept.
        notifyDataSetChanged()
    }

    fun setRegions(regions: List<RegionListItem>) {
        this.regions.clear()
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not shown until setRegions is called again.
        this.regions.addAll(regions)
        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(val view: View) : LifecycleViewHolder<RegionHeader>(view) {
        override val viewType: Int = VIEW_TYPE_HEADER
        override val layoutRes: Int = LayoutResources.region_row_header
        private val nameView: TextView = view.findViewById(IdResources.region_name)
        private val localTimeView: TextView = view.findViewById(IdResources.localTime)
        private val serverTimeView: TextView = view.findViewById(IdResources.serverTime)
        /**
         * Header texts are assigned exactly as returned, with no date formatting, unlike region
         * rows.
         */
        override fun bind(data: RegionHeader) {
            nameView.text = data.name
            localTimeView.text = data.getLocalTime()
            serverTimeView.text = data.getServerTime()
        }

    }

    /**
     * A row of the list: the name, the timestamps and the action buttons, whose visibility
     * depends on the status.
     */
    inner class RegionViewHolder(val view: View) : LifecycleViewHolder<GHRegionViewModel>(view) {
        override val viewType = VIEW_TYPE_ROW
        override val layoutRes: Int = LayoutResources.region_row
        private val nameView: TextView = view.findViewById(IdResources.region_name)
        private val localTimeView: TextView = view.findViewById(IdResources.localTime)
        private val serverTimeView: TextView = view.findViewById(IdResources.serverTime)
        private val exportButton: ImageButton = view.findViewById(IdResources.export_region)
        private val downloadButton: ImageButton = view.findViewById(IdResources.download_region)
        private val removeButton: ImageButton = view.findViewById(IdResources.remove_region)
        private val updateView: TextView = view.findViewById(IdResources.updateRegion)
        override fun bind(data: GHRegionViewModel) {
            nameView.text = data.name
            val localTime = data.getLocalTime()
            // Both a missing time and a formatting failure leave the field empty rather than
            // keeping the text of a previously bound region.
            localTimeView.text = if (localTime != null) {
                try {
                    dateFormat.format(localTime)
                } catch (e: Exception) {
                    ""
                }
            } else {
                ""
            }
            val serverTime = data.getServerTime()
            serverTimeView.text = if (serverTime != null) {
                try {
                    dateFormat.format(serverTime)
                } catch (e: Exception) {
                    ""
                }
            } else {
                ""
            }
            val status = data.status.value
            // Loaded and UpdateAvailable both show export and remove, and only UpdateAvailable
            // shows the update link. Loading shows the download button but disables it, and
            // NotLoaded shows it enabled as the only action.
            when (status) {
                is LoadState.Loaded -> {
                    downloadButton.visibility = View.GONE
                    downloadButton.isEnabled = false
                    updateView.visibility = View.GONE
                    exportButton.visibility = View.VISIBLE
                    removeButton.visibility = View.VISIBLE
                }
                is LoadState.Loading -> {
                    downloadButton.isEnabled = false
                    downloadButton.visibility = View.VISIBLE
                    updateView.visibility = View.GONE
                    exportButton.visibility = View.GONE
                    removeButton.visibility = View.GONE
                }
                is LoadState.UpdateAvailable -> {
                    downloadButton.visibility = View.GONE
                    downloadButton.isEnabled = false
                    updateView.visibility = View.VISIBLE
                    exportButton.visibility = View.VISIBLE
                    removeButton.visibility = View.VISIBLE
                }
                is LoadState.Error -> {
                    // The buttons stay as they are
                }
                is LoadState.NotLoaded -> {
                    downloadButton.visibility = View.VISIBLE
                    downloadButton.isEnabled = true
                    updateView.visibility = View.GONE
                    exportButton.visibility = View.GONE
                    removeButton.visibility = View.GONE
                }
                null -> {
                    // The buttons stay as they are
                }
            }

            // Listeners are reassigned on every bind, so a recycled row acts on the region it
            // currently shows, not on the one it showed before.
            downloadButton.setOnClickListener {
                viewModel.downloadRegion(data)
            }
            exportButton.setOnClickListener {
                // The packager provides the total for the progress bar and a flow of steps, each
                // with a message and a progress value measured against that total.
                val packager = viewModel.exportRegion(data.region)
                val maxProgress = packager.maxProgress
                val flow = packager.observable
                val progressDialog = ProgressDialog(MapView.getMapView().context)

                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                progressDialog.setIndeterminate(false)
                progressDialog.setMax(maxProgress)
                progressDialog.setTitle("Packaging routing data for ${data.region.name}")
                progressDialog.setMessage("Compressing routing data...")
                // Packaging is collected on IO, and every dialog update switches to Main. Because
                // this click handler is still running on the main thread, even a flow that
                // finishes at once dismisses the dialog only after show below.
                val job = scope.launch(Dispatchers.IO) {
                    // onCompletion runs on normal end, on failure and on cancellation. Cancel,
                    // dispose and errors therefore all close the dialog, and a cancellation is
                    // logged through the error branch with its exception.
                    flow.onCompletion { error ->
                        if (error != null) {
                            Log.e(TAG, "error:", error)
                        }
                        withContext(Dispatchers.Main) {
                            progressDialog.dismiss()
                        }
                        Log.d(TAG, "Export packaging of ${data.region.name} terminated")
                        Log.d(TAG, "Completed!")
                    }.collect { progress ->
                        withContext(Dispatchers.Main) {
                            progressDialog.setMessage(progress.msg)
                            // For example, with maxProgress 100, a step with progress 40 fills the
                            // bar to 40 of 100.
                            progressDialog.setProgress(progress.progress)
                        }
                    }
                }
                progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                    Log.d(TAG, "export cancel requested for ${data.region.name}")
                    // Cancelling the job ends the flow, and onCompletion then dismisses the
                    // dialog.
                    job.cancel()
                }
                progressDialog.show()

            }
            removeButton.setOnClickListener {
                // The dialog is built with atakContext, while its texts come from pluginContext.
                // Only the positive button deletes; the negative button just closes the dialog.
                AlertDialog.Builder(atakContext)
                    .setTitle(pluginContext.getString(PluginResources.StringResources.delete_title))
                    .setMessage(
                        pluginContext.getString(
                            PluginResources.StringResources.delete_confirmation,
                            data.region.name
                        )
                    )
                    .setPositiveButton(pluginContext.getString(PluginResources.StringResources.ok)) { _, _ ->
                        viewModel.deleteRegion(data)
                    }
                    .setNegativeButton(pluginContext.getString(PluginResources.StringResources.cancel)) { _, _ -> }
                    .show()
            }
            updateView.setOnClickListener {
                // Clicks go straight to the view model. The row changes only when the status
                // LiveData observed in onBindViewHolder reports a new value.
                viewModel.updateRegion(data)
            }
        }

    }
}
