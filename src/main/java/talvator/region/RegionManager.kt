package talvator.region

import atak.core.mv
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.be
import com.galdetix.android.missionpackage.file.NameValuePair
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.log.Log
import com.graphhopper.util.shapes.BBox
import com.ralvaza.graphhop.routing.GraphHopperRoutingEngine
import com.ralvaza.graphhop.routing.GraphHopperRoutingEngineOptions
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URL
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

@Suppress("unused")
abstract class RegionManager : RegionRepository
{
    val routingService = RoutingServices.routingService

    //save the scratch state of the regions found on the filesystem:
    //regions passed to addLocalRegion() (including newly downloaded ones) are added to this map,
    //regions whose files are deleted are removed from it.
    private val scratchRegions: MutableMap<String, RoutingRegion> = scanRegions()

    // This must be assigned before downloadRegion or authenticatedConnections runs, or access throws
    // UninitializedPropertyAccessException.
    lateinit var downloadService: DownloadService

    val boundaries: List<Boundary> get() = getRegions()

    override fun deleteRegion(region: GHRegionViewModel): Boundary {
        val mapView = MapView.getMapView()
        // The bounds must be read before the files are deleted, because createRegionInfo reads the
        // poly file or the graph data from the region directory.
        val bounds = createRegionInfo(mapView, region.name).bounds
        val boundary = Boundary(region.name, bounds)

        //The region file is being deleted so there's no need to keep track of it
        scratchRegions.remove(region.name)
        deleteRegionFiles(region.region)

        return boundary
    }

    /**
     * Returns a Flow that emits a List of Region lazily.  The returned Flow will lazily
     * enumerate the available data
     */
    override suspend fun observeRegions(): Flow<List<RoutingRegion>> {

        // a snapshot of the current regions
        val localRegionMap: MutableMap<String, RoutingRegion> = HashMap()
        // The snapshot is taken when observeRegions is called, not when the flow is collected, so
        // later changes to scratchRegions are not seen by this flow.
        localRegionMap.putAll(scratchRegions)

        Log.d(TAG, "There are ${localRegionMap.size} scratch local regions")
        Log.d(TAG, "There are ${scratchRegions.size} local regions")

        for (name in scratchRegions.keys) {
            Log.d(TAG, "Local region: $name")
        }

        val regions = regionsFlow()

        //For every emission of available routes, combine it with the snapshot of the scratch state.
        return object : Flow<List<RoutingRegion>> {
            override suspend fun collect(collector: FlowCollector<List<RoutingRegion>>) {
                regions.collect { rc ->
                    // Each emission is combined with the whole snapshot, not with what an earlier
                    // emission left of it.
                    val remainingLocal = HashMap(localRegionMap)
                    //Get the routes that are local from the remote service
                    val localRoutes = rc.filter { r ->
                        localRegionMap.containsKey(r.name)
                    }

                    //set the local flag on the routes that are local
                    for (r in localRoutes) {
                        // This sets the flag on the RoutingRegion objects emitted upstream, not on
                        // copies.
                        r.isLocal = true

                        //set the timestamp of the local version (it could be different from the remote)
                        val localRegion = localRegionMap[r.name]
                        r.localTimestamp = localRegion?.localTimestamp

                        //This route has been accounted for, no need to check it again
                        remainingLocal.remove(r.name)
                    }

                    //any remaining items in the map are regions that have been imported locally
                    //but are not currently published on the server.
                    val newRoutes = rc.toMutableList()
                    newRoutes.addAll(remainingLocal.values)
                    collector.emit(newRoutes.toList())
                }
            }
        }
    }

    /**
     * Export an activated region to a Mission Package so it can be shared with other team members
     * @param region the selected region
     * @return A Flow that lazily compresses the files and returns progress indications back to the observer
     */
    override fun exportRegion(region: RoutingRegion): RegionRepository.ProgressAndObservable {
        val exportedFile = File(OfflineRoutePlanner.GH_EXPORT_DIR)
        val exportedDataPackage = File(exportedFile, "${region.name}.ghz")

        //create the export directory if neeeded
        if (exportedDataPackage.parentFile != null && !exportedDataPackage.parentFile!!.exists()) {
            exportedDataPackage.parentFile!!.mkdirs()
        }

        //Build a mission package data file
        val mpkgMgr = mv.a("MP-${region.name}")

        mpkgMgr.configuration.setParameter(NameValuePair("onReceiveImport", "true"))
        mpkgMgr.configuration.setParameter(NameValuePair("onReceiveDelete", "true"))

        Log.d(TAG, "Building zip")
        val directoryToZip = File(OfflineRoutePlanner.GH_DIR, region.name)
        // The stream is opened now, not when the flow is collected, so the directory must already
        // exist. It is closed when zipFiles finishes.
        val fos = FileOutputStream(exportedDataPackage)
        val relativePaths = collectRelativePaths(directoryToZip)
        // The count includes directory entries as well as files, matching the number of progress
        // emissions.
        val count = relativePaths.size


        val flow = zipFiles(directoryToZip, relativePaths, fos).onCompletion { cause ->
            // A failed or cancelled compression sends nothing.
            if (cause != null) return@onCompletion
            mpkgMgr.addFile(exportedDataPackage, null)
            mv.a(MapView.getMapView().context, mpkgMgr, DataPackageSentCallback::class.java, null)
        }

        return RegionRepository.ProgressAndObservable(count, flow)
    }

    /**
     * Download the specified region into the routing directory
     * this is a suspending function
     * @param region a Region that we want to download
     */
    override suspend fun downloadRegion(region: RoutingRegion): RoutingRegion {

        Log.d(TAG, "downloadRegion ${region.name} at ${region.url}")


        val tempDir = File(OfflineRoutePlanner.TMP_DIR)
        val stagingFile = File(tempDir, "${region.name}.zip")
        val zipTargetDir = File(OfflineRoutePlanner.GH_DIR, region.name)

        downloadService.download(region.name, region.url)
            .onCompletion { cause: Throwable? ->
                if (cause == null) {
                    Log.d(TAG, "Successfully imported region ${region.name}")
                    //Save the region info
                    val customTimestamp = region.remoteTimestamp
                    if (customTimestamp != null) {
                        val timestampFile = File(zipTargetDir, "timestamp")
                        val str = timestampFormat().format(customTimestamp)
                        timestampFile.writeText(str)
                    }

                    //add the region to the scratch cache so it will be included in everything we want to see
                    Log.d(TAG, "Adding region ${region.name}")
                    // The timestamp file is written first, so readTimestamp inside addLocalRegion
                    // picks up the remote timestamp rather than the directory's modification time.
                    addLocalRegion(region)
                    RegionEventBus.notifyRegionDownloaded(region)
                } else {
                    // onCompletion does not swallow the failure: collect() rethrows it, so
                    // downloadRegion throws instead of returning.
                    Log.e(TAG, "Error processing $region", cause)
                }
            }.collect()

        return region
    }

    /**
     * Return the set of regions
     */
    override fun getRegions(): List<Boundary> {

        // This rescans the filesystem rather than using scratchRegions, so it reflects what is on
        // disk now.
        val regions = scanRegions()
        val boundaries = ArrayList<Boundary>(regions.size)
        for (entry in regions.entries) {

            val mapview = MapView.getMapView()
            val boundary = createRegionInfo(mapview, entry.key)
            boundaries.add(boundary)
        }
        return boundaries
    }

    /**
     * Keep the region in the scratch state, refreshing its local timestamp from the filesystem.
     * @param region the Region that has been deactivated
     */
    override fun addLocalRegion(region: RoutingRegion) {
        readTimestamp(region)
        scratchRegions[region.name] = region
    }

    abstract fun regionsFlow(): Flow<List<RoutingRegion>>

    protected open fun authenticatedConnections(url: URL): Flow<HttpsURLConnection> = flow {
        val connection = routingService.makeAuthenticatedRequest(url)
        // The connection is emitted only after checkResponse returns, so collectors never see an
        // unchecked response.
        downloadService.checkResponse(connection)
        emit(connection)
    }

    companion object {
        private const val TAG = "AbstractRegionManager"

        private fun collectRelativePaths(f: File): List<String> {
            val files: MutableList<String> = ArrayList()
            addPathsRecursive(files, f, f, true)
            return files
        }

        /**
         * Pre-order walk: a directory is added before its children, so directory entries come
         * first in the zip. The root itself is never added.
         */
        private fun addPathsRecursive(files: MutableList<String>, parent: File, f: File, isRoot: Boolean) {

            if (!isRoot) {
                files.add(relativePath(parent, f))
            }

            if (f.isDirectory) {
                // listFiles() returns null for an unreadable directory, which throws here.
                for (child in f.listFiles()!!) {
                    addPathsRecursive(files, parent, child, false)
                }
            }
        }

        private fun relativePath(parent: File, f: File): String {
            // The root path plus one separator is cut off: parent /gh/alps and file
            // /gh/alps/a/b.txt give "a/b.txt". Directories get a trailing "/", which marks them as
            // directory entries in the zip.
            val pathName = f.absolutePath.substring(parent.absolutePath.length + 1, f.absolutePath.length)
            if (f.isDirectory) {
                return "$pathName/"
            }
            else {
                return pathName
            }
        }

        private fun buildRegionInfos() : List<Boundary>  {
            val regions = scanRegions()
            val boundaries = ArrayList<Boundary>(regions.size)

            for (entry in regions.entries) {
                val mapview = MapView.getMapView()
                val boundary = createRegionInfo(mapview, entry.key)
                boundaries.add(boundary)
            }
            return  boundaries
        }

        private fun loadPolyBounds(view: MapView, regionName: String): List<be>? {

            val ghDir = "${OfflineRoutePlanner.GH_DIR}/$regionName/"

            // locate the poly file for the region
            val polyFile = File(ghDir).listFiles()?.firstOrNull { f ->
                f.extension == "poly"
            }

            val result = if (polyFile == null) {
                null
            } else {
                parseFile(polyFile)
            }

            return when (result) {
                null -> null
                is Result.Failure -> {
                    //the file was there but we couldn't parse it
                    null
                }
                is Result.Success -> {
                    result.value.toShapes(view, regionName)
                }
            }
        }

        private fun scanRegions(): MutableMap<String, RoutingRegion> {

            val localRegions = HashMap<String, RoutingRegion>()
            val ghDir = OfflineRoutePlanner.GH_DIR
            val files = File(ghDir).listFiles()
            if (files != null) {

                for (file in files) {

                    // list() is null only when the directory can't be read; an empty directory is
                    // still counted as a region.
                    if (file.isDirectory && file.list() != null) {
                        //we need to read the route region file to get timestamp
                        val region = RoutingRegion(file.name, "", null, null, true)
                        readTimestamp(region)
                        localRegions[file.name] = region
                    }
                    else {
                        Log.i(TAG, "File was not a directory or directory did not contain any files-> $file")
                    }
                }
            }

            return localRegions
        }

        private fun readTimestamp(region: RoutingRegion) {
            val dir = File(OfflineRoutePlanner.GH_DIR, region.name)
            val date = Date(dir.lastModified())
            val timestampFile = File(dir, "timestamp")

            // The directory's modification time is the fallback. If the directory is missing,
            // lastModified() is 0, giving the epoch.
            var t: Date? = date;
            if (timestampFile.exists()) {
                val reader = timestampFile.bufferedReader()
                val timestampStr = reader.readLine()
                reader.close()
                try {
                    // Any exception from parsing keeps the fallback time; it is logged, not
                    // rethrown.
                    t = timestampFormat().parse(timestampStr)
                }
                catch (e: Exception) {
                    Log.w(TAG, "Unable to parse time string $timestampStr from $timestampFile")
                }
            }

            region.localTimestamp = t
        }

        private fun hasPolyFile(regionName: String): Boolean {

            val ghDir = "${OfflineRoutePlanner.GH_DIR}/$regionName/"

            // locate the poly file for the region
            val polyFile = File(ghDir).listFiles()?.firstOrNull { f ->
                f.extension == "poly"
            }

            val result = if (polyFile == null) {
                null
            } else {
                parseFile(polyFile)
            }

            return when (result) {
                null -> false
                is Result.Failure -> {
                    //the file was there but we couldn't parse it
                    false
                }
                is Result.Success -> {
                    true
                }
            }
        }

        @JvmStatic
        fun deleteRegionFiles(region: RoutingRegion) {

            //delete the entire region directory
            val regionDirectory = File(OfflineRoutePlanner.GH_DIR, region.name)
            if (regionDirectory.exists()) {
                // The region directory goes first, so the walk below does not descend into it.
                FileSystemUtils.delete(regionDirectory)
                Log.d(TAG, "Removed $regionDirectory")
            }

            //delete any other file named after the region
            File(OfflineRoutePlanner.GH_DIR).walk()
                .filter { it.nameWithoutExtension == region.name }
                .forEach {
                    // Files are matched anywhere under ghDir by name without the last extension.
                    // For "alps", "alps.zip" and "alps.poly" match, but "alps.tar.gz" does not.
                    FileSystemUtils.delete(it)
                    Log.d(TAG, "Removed $it")
                }
        }

        fun createRegionInfo(mapView: MapView, regionName: String): Boundary {
            val shapes = loadPolyBounds(mapView, regionName)

            return when (shapes) {
                null -> {
                    //use the computed bounds from graphhopper
                    val bbox = getBbox(regionName)
                    val boundaryShape = createPolygonShape(regionName, bbox.toGeoPoints(), mapView)
                    Boundary(regionName, listOf(boundaryShape))
                }
                else -> {
                    Boundary(regionName, shapes)
                }
            }
        }

        @JvmStatic
        fun getBbox(regionName: String): BBox {
            // Each call builds a new routing engine over the region's graph directory just to read
            // its bbox.
            val routingOptions = GraphHopperRoutingEngineOptions(File(OfflineRoutePlanner.GH_DIR, regionName), emptyList(), emptyList(), false, false)
            val engine = GraphHopperRoutingEngine(routingOptions)
            return engine.bbox
        }

        fun isOutdated(region: RoutingRegion):Boolean {
            var result = false

            // If either timestamp is missing the region is not outdated; equal times are not
            // outdated either.
            if (region.remoteTimestamp != null && region.localTimestamp != null) {
                val remoteTime = region.remoteTimestamp!!
                val localTime = region.localTimestamp!!
                if (remoteTime > localTime) {
                    result = true
                }
            }

            return result
        }

        @JvmStatic
        fun zipFiles(rootDirectory: File, inputFiles: List<String>, outputStream: OutputStream):
            Flow<RegionRepository.Progress> = flow {

            val buffer = ByteArray(4096)
            // Closing the ZipOutputStream also closes the stream passed in, so the caller's
            // FileOutputStream is closed here.
            ZipOutputStream(outputStream).use { output ->
                for (count in 0..<inputFiles.size) {
                    // An interrupted thread skips every remaining entry without emitting progress,
                    // so the zip is still closed normally but holds only the entries written so
                    // far.
                    if (Thread.currentThread().isInterrupted) {
                        continue
                    }

                    val relativePath = inputFiles[count]
                    val fullFilePath = File(rootDirectory, relativePath)

                    // Progress is emitted before its entry is written, with a zero-based index up
                    // to inputFiles.size - 1.
                    emit(RegionRepository.Progress(count, "Compressing file $fullFilePath"))
                    Log.d(TAG, "Processing: $fullFilePath")

                    val entry = ZipEntry(relativePath)
                    output.putNextEntry(entry)

                    if (!fullFilePath.isDirectory) {
                        FileInputStream(fullFilePath).use { input ->
                            var len: Int
                            // read returns -1 at end of file; the 4096-byte buffer is reused for
                            // every file.
                            while ((input.read(buffer).also { len = it }) > 0) {
                                output.write(buffer, 0, len)
                            }
                        }
                    }
                    output.closeEntry()
                }
            }
        }
    }
}
