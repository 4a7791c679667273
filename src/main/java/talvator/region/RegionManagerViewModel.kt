/*
 * Coordinates downloading, saving, exporting and deleting routing regions for the current session,
 * and exposes the region list and short status messages as LiveData. Each download runs as a
 * coroutine tracked in activeJobs by region id. Failures other than cancellation go into
 * failedDownloads, and retryFailedDownloads feeds them back through startDownload. Most operations
 * end by calling refreshRegions, which collects the session's region flow, marks regions that have
 * a running job as active and posts the list. Every method that reads
 * RoutingServices.currentSession asserts it with !!, so a missing session throws
 * NullPointerException.
 */
package talvator.region

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdetix.coremap.log.Log
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

private const val TAG = "RegionManagerViewModel"

@Singleton
class RegionManagerViewModel @Inject constructor(
        private val scope: CoroutineScope)
{
    private val mutableRegions = MutableLiveData<List<RoutingRegion>>()
    val regions: LiveData<List<RoutingRegion>> = mutableRegions

    private val mutableStatus = MutableLiveData(emptyList<String>())
    val status: LiveData<List<String>> = mutableStatus

    // Downloads that failed are saved here for retrying later
    private val failedDownloads = ConcurrentHashMap<String, RoutingRegion>()
    // Downloads that are in progress are saved here
    private val activeJobs = ConcurrentHashMap<String, Job>()

    /**
     * Attached only to the refreshRegions coroutine; startDownload catches its own exceptions.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * request is null for retries, so a retried download updates no row's LoadState.
     */
    private fun startDownload(region: RoutingRegion, request: GHRegionViewModel? = null) {
        val job = scope.launch {
            try {
                val session = RoutingServices.currentSession!!
                val downloaded = session.regionManager.downloadRegion(region)
                Log.d(TAG, "Got region: $downloaded")
                activeJobs.remove(downloaded.id)
                failedDownloads.remove(downloaded.id)
                request?.status?.postValue(LoadState.Loaded)
                refreshRegions()
                mutableStatus.postValue(listOf("${region.name} imported successfully"))
            } catch (e: Exception) {
                // CancellationException is an Exception, so a cancelled download also ends here
                // and posts Error to the request.
                activeJobs.remove(region.id)
                // Keyed by id, so a repeated failure of the same region replaces its earlier
                // entry. A cancelled download is not retried.
                if (e !is CancellationException) failedDownloads[region.id] = region
                Log.e(TAG, "Error downloading region", e)
                request?.status?.postValue(LoadState.Error(e))
                refreshRegions()
            }
        }
        // Entries are keyed by region id, and cancelDownload looks jobs up by its argument, so
        // that argument has to be the region id.
        activeJobs[region.id] = job
    }

    fun saveRegion(region: RoutingRegion) {
        val session = RoutingServices.currentSession!!
        session.regionManager.addLocalRegion(region)
        refreshRegions()
    }

    fun exportRegion(region: RoutingRegion): RegionRepository.ProgressAndObservable {
        Log.d(TAG,
                "Requested to export region ${region.name} as a data package")
        val session = RoutingServices.currentSession!!
        return session.regionManager.exportRegion(region)
    }

    fun cancelDownload(url: String) {
        Log.d(
                TAG,
                "Future home of cancelling a download--pretend I'm cancelling $url")
        // cancel() returns Unit, so the refresh runs whenever a job exists for url. An unknown
        // key does nothing.
        activeJobs[url]?.cancel()?.also {
            refreshRegions()
        }
    }

    fun deleteRegion(region: GHRegionViewModel) {
        val session = RoutingServices.currentSession!!
        val boundary = session.regionManager.deleteRegion(region)
        RegionEventBus.removeBox(boundary)
        refreshRegions()
    }

    fun downloadRegion(region: GHRegionViewModel) {
        mutableStatus.postValue(listOf("Download of ${region.name} started"))
        region.status.postValue(LoadState.Loading)
        startDownload(region.region, region)
    }

    fun refreshRegions() {
        // Each call starts a separate collection of observeRegions, and nothing here cancels an
        // earlier one.
        scope.launch(exceptionHandler) {
            val session = RoutingServices.currentSession!!
            session
                    .regionManager
                    .observeRegions()
                    .onCompletion {
                        // A non-null cause means the flow ended with an exception, and that
                        // includes cancellation of the collecting coroutine.
                        if (it != null) {
                            mutableStatus.postValue(listOf("Unable to get regions due to error: ${it.message}"))
                            Log.e(TAG,
                                    "Unable to get regions due to error",
                                    it)
                        }
                    }.collect { regions ->
                        regions.forEach {
                            // This only sets the flag to true. A region whose job has finished
                            // keeps whatever isActive value the emitted object already carries.
                            if (activeJobs.containsKey(it.id)) {
                                it.isActive = true
                            }
                        }
                        mutableRegions.postValue(regions)
                    }
        }
    }

    fun purgeRegions() {
        val session = RoutingServices.currentSession!!
        session.regionManager.getRegions().forEach { region ->
            try {
                // A failing region is skipped, so the remaining regions still get their boxes
                // added.
                RegionEventBus.addBox(region)
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    fun clearStatus() {
        // Uses setValue rather than postValue, so LiveData requires this call to run on the main
        // thread.
        mutableStatus.value = emptyList()
    }

    fun retryFailedDownloads() {
        Log.d(TAG, "Processing failed downloads...  $failedDownloads")
        // ConcurrentHashMap allows removal during iteration. A retry that fails again may re-add
        // its entry during this loop, and the loop may or may not reach that entry.
        failedDownloads.forEach { entry ->
            val region = entry.value
            // Start over
            failedDownloads.remove(entry.key)
            Log.d(TAG,
                    "Attempting to retry download for $region")
            startDownload(region)
        }
    }

    fun updateRegion(region: GHRegionViewModel) {
        Log.d(TAG, "Need to update region: ${region.name}")
        downloadRegion(region)
    }
}
