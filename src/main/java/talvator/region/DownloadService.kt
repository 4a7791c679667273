/*
 * Downloads a region archive over an authenticated HTTPS connection, unpacks it into a temporary
 * folder and then renames that folder to the region's final folder, reporting each stage to a
 * DownloadNotifier. download chains two flows: the byte-copy flow from createDownloadFlow, then
 * the unzip flow from extractFlow, concatenated so extraction starts only after the download
 * completes without error. The pending map records each region's state; it is written by both
 * download and createDownloadFlow and is read to decide whether token refresh and reauthentication
 * may run.
 */
package talvator.region

import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.log.Log
import com.ralvaza.routing.sdk.AuthenticationException
import com.ralvaza.routing.sdk.RoutingServerException
import com.ralvaza.routing.sdk.RoutingServerService
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class DownloadService (private val downloadNotifier: DownloadNotifier) {
    /**
     * Keyed by region name; entries are overwritten on each new download and are never removed
     * here.
     */
    private val pending = mutableMapOf<String, DownloadState>()


    enum class DownloadState {
        Downloading,
        Failed,
        Done,
        Cancelled
    }


    /**
     * Directories are created and the region is marked Downloading as soon as this is called, but
     * no network or disk transfer happens until the returned flow is collected.
     */
    fun download(regionName: String,
                 url: String,
                 routingService: RoutingServerService = RoutingServices.routingService,
                 dlpath: String = File(OfflineRoutePlanner.TMP_DIR).absolutePath,
                 dlfile: String = "${regionName}.zip",
                 exTempDir: String = File(OfflineRoutePlanner.TMP_DIR, regionName).absolutePath,
                 exDir: String = File(OfflineRoutePlanner.GH_DIR, regionName).absolutePath
    ): Flow<DownloadProgress> {

        var downloadFolder = File(dlpath)
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs()
        }
        val downloadLocation = File(downloadFolder, dlfile)
        // createDownloadFlow only exchanges tokens or reauthenticates while this entry is still
        // Downloading.
        pending[regionName] = DownloadState.Downloading
        Log.d(TAG, "Pending: ${pending}")


        val finalDir = File(exDir)
        // Only the parent of exDir is created; exDir itself comes into being when the temporary
        // folder is renamed to it.
        val parentDir = finalDir.parentFile
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs()
        }

        val tmpDir = File(exTempDir)

        // flattenConcat collects the download flow to completion before it starts the extraction
        // flow, so an exception from the download ends the whole flow and extraction never runs.
        return flowOf(
                    createDownloadFlow(routingService, url, downloadLocation)
                        .debounce(100)
                        .onStart {
                                Log.d(TAG, "downloading contents to: ${downloadLocation}")
                                downloadNotifier.notifyStart(regionName, url, "Downloading file ${dlfile}","Downloading from ${url}")}
                        .onEach { progress ->
                                val pct: Int = ((progress.progress / progress.total.toDouble()) * 100).toInt()
                                val doneMB: Int = (progress.progress / 1000000.0).toInt()
                                val totalMB: Int = (progress.total / 1000000.0).toInt()
                                downloadNotifier.notifyProgress(regionName, totalMB, doneMB,
                                    "Downloading file ${dlfile}", "${doneMB} / ${totalMB} MB", "${pct}%")
                        }
                        .onCompletion { cause ->
                            if (cause != null) {
                                // Marked Failed here for any download error, including
                                // cancellation, and the error is passed on to stop extraction.
                                pending[regionName] = DownloadState.Failed
                                downloadNotifier.notifyFailure(regionName, "Download of ${regionName} failed", "Failed due to error: ${cause}")
                                Log.e(TAG, "Unable to download ${dlfile}", cause)
                            }
                    },
                    extractFlow(downloadLocation, tmpDir)
                        .debounce(100)
                        .onEach { progress ->
                            val pct: Int = ((progress.progress / progress.total.toDouble()) * 100).toInt()
                            downloadNotifier.notifyProgress(regionName, progress.total,  progress.progress, "Extracting: ${progress.url}", "${dlfile}: ${progress.progress} / ${progress.total} files", "${pct} %")
                        }
                        .onCompletion { cause ->
                            // A failed or cancelled extraction leaves the installed region as is.
                            if (cause != null) return@onCompletion
                            // The previously installed region folder is deleted before the rename,
                            // because renameTo does not merge into an existing directory.
                            if (finalDir.exists()) {
                                FileSystemUtils.deleteDirectory(finalDir, false)
                            }
                            // If the rename fails, both the temporary folder and the archive are
                            // removed, so the next attempt starts from nothing.
                            if (!tmpDir.renameTo(finalDir)) {
                                Log.d(TAG, "Unable to rename $tmpDir (exists? ${tmpDir.exists()}) to $finalDir (exists? ${finalDir.exists()})")
                                downloadNotifier.notifyProgress(regionName, 0, 0, "${downloadLocation.nameWithoutExtension} failed", "Failed", "Unable to extract ${downloadLocation.nameWithoutExtension}")
                                tmpDir.deleteRecursively()
                                FileSystemUtils.delete(downloadLocation)
                            } else {
                                downloadNotifier.notifyProgress(regionName, 0, 0, "${downloadLocation.nameWithoutExtension} imported successfully", "${downloadLocation.toString()} imported", "")
                                // The archive is kept until the rename succeeds; because the
                                // download appends to it, a leftover file makes the next download
                                // resume from its length.
                                downloadLocation.delete()
                            }
                        }
                        .onCompletion { cause ->
                            if (cause != null) {
                                Log.d(TAG, "Error extracting ${downloadLocation.toString()}", cause)
                                downloadNotifier.notifyProgress(regionName, 0, 0, "${downloadLocation.toString()} failed", "Failed", "Unable to extract ${downloadLocation.toString()}")
                                FileSystemUtils.delete(downloadLocation)
                            }
                            downloadNotifier.notifyFinished(regionName)
                        }
                    )
            .flattenConcat()
    }


    /**
     * Returns normally only for 200. A 400 or 401 becomes an AuthenticationException that carries
     * the error body, which createDownloadFlow treats as grounds for a retry; any other code
     * becomes a RoutingServerException, which is not retried.
     */
    fun checkResponse (conn: HttpsURLConnection) {
        Log.d(TAG, "download response code: " + conn.responseCode + " for " + conn.url)
        when (conn.responseCode) {
            HttpsURLConnection.HTTP_OK -> return
            HttpsURLConnection.HTTP_BAD_REQUEST, HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                val response: String = conn.errorStream.bufferedReader().use { it.readText() }
                throw AuthenticationException(response)
            }
            else -> throw RoutingServerException(
                "Unexpected response: ${conn.responseCode}: ${conn.responseMessage} for ${conn.url}"
            )
        }
    }


    /**
     * Cold flow: the request is made each time the flow is collected, not when this method is
     * called.
     */
    private fun createDownloadFlow (routingService: RoutingServerService, url: String, outputFile: File): Flow<DownloadProgress> {
        Log.d(TAG, "Calling downloadFile: $url, $outputFile")
        return flow {
            // For example, "alps.zip" yields "alps", which matches the pending key when download
            // used its default dlfile.
            val regionName = outputFile.name.replace(".zip", "")

            val dlUrl = URL(url)
            // Up to three requests: the original, one after exchanging the access token, and one
            // after full reauthentication.
            var conn: HttpsURLConnection = routingService.makeAuthenticatedRequest(dlUrl)
            var retry = false

            try {
                checkResponse(conn)
            } catch (e: AuthenticationException) {
                retry = true
            }

            // On rejection first exchange the access token, then fully reauthenticate if still rejected
            if (retry) {
                retry = false
                try {
                    if (pending[regionName] == DownloadState.Downloading) {
                        routingService.exchangeAccessToken()
                    }
                }
                catch (e: java.lang.Exception) {
                    Log.e(TAG, "Unable to exchange access token")
                }
                try {
                    conn = routingService.makeAuthenticatedRequest(dlUrl)
                    checkResponse(conn)
                } catch (e: AuthenticationException) {
                    retry = true
                }
                if (retry) {
                    retry = false
                    try {
                        // If the region is no longer Downloading, reauthentication is skipped and
                        // the download continues with the connection that was rejected.
                        if (pending[regionName] == DownloadState.Downloading)
                        {
                            routingService.reauthenticate()
                            conn = routingService.makeAuthenticatedRequest(dlUrl)
                            checkResponse(conn)
                        }
                    } catch (e: java.lang.Exception) {
                        Log.e(TAG, "Authentication error: $e")
                        // The rejected connection is closed and the region is marked Failed before
                        // the error is rethrown to the collector.
                        conn.disconnect()
                        pending[regionName] = DownloadState.Failed
                        throw e
                    }
                }
            }
            // Length of this response body in bytes; it is later compared with the running total,
            // which also counts bytes already on disk.
            val totalSize = conn.contentLength
            Log.d(TAG, "total size: " + totalSize)
            try {
                conn.inputStream.buffered().use { input ->
                    // Resume a partial download by skipping what is already on disk; skip may
                    // skip fewer bytes than asked, so it is repeated until none are left (or the
                    // stream ends).
                    var toSkip = outputFile.length()
                    // With 10 bytes already on disk, read consumes 1 byte and skip is asked for 9;
                    // the loop repeats while skip returns less, and it stops when read reports end
                    // of stream.
                    while (toSkip > 0 && input.read() != -1)
                        toSkip -= 1 + input.skip(toSkip - 1)
                    // Progress starts at the length already written, so a resumed download reports
                    // its position in the whole file.
                    var totalBytesRead : Int  = outputFile.length().toInt()
                    BufferedOutputStream(FileOutputStream(outputFile, true)).use {  output ->
                        val byteArray = ByteArray(4096)
                        var bytesRead = input.read(byteArray)
                        // An interrupted thread ends the loop early; the length check below then
                        // fails unless everything has already arrived.
                        while (bytesRead > -1 && !Thread.currentThread().isInterrupted) {
                            totalBytesRead += bytesRead
                            // Progress is emitted before the chunk is written, so a reported count
                            // may briefly run ahead of the file on disk.
                            emit(DownloadProgress(url = url, total = totalSize, progress = totalBytesRead))
                            output.write(byteArray, 0, bytesRead)
                            bytesRead = input.read(byteArray)
                        }
                        if (totalBytesRead < totalSize)
                            throw IOException("Premature end: $totalBytesRead of $totalSize bytes")
                        // Done is set only after the length check, immediately before the final
                        // progress event that has finished set to true.
                        pending[regionName] = DownloadState.Done
                        Log.d(TAG, "Pending: ${pending}")
                        emit(DownloadProgress(url = url, total = totalSize, progress = totalBytesRead, finished = true))
                    }

                }
            }
            catch (e: Exception) {
                Log.e(TAG, "Exception encountered while processing connection", e)
                throw e
            }
        }
    }


    /**
     * Opens the archive once through ZipFile only to read its entry count, which includes
     * directory entries and serves as the total for progress; it then streams the entries with
     * ZipInputStream.
     */
    private fun extractFlow (zipFile: File, extractDir: File): Flow<DownloadProgress> = flow {
        val zfile = ZipFile(zipFile)
        val tot = zfile.size()
        try {
            zfile.close()
        } catch (e: IOException) {
            // A failure while closing is treated as a corrupt archive: the archive is deleted so
            // that the next download starts from scratch.
            zipFile.delete()
            throw RoutingServerException("corrupt file")
        }

        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zis ->
            var entry: ZipEntry?
            var count = 0
            if (!extractDir.exists())
                extractDir.mkdirs()
            val buffer = ByteArray(4096)
            // nextEntry returns null after the last entry; the also call stores each entry so the
            // loop body can use it.
            while (zis.nextEntry.also { entry = it } != null) {
                count++
                val filename = entry!!.name
                val path = File(extractDir, filename)
                // Reject entries that would be written outside the extraction directory
                val target = path.canonicalFile
                val root = extractDir.canonicalFile
                // With root /tmp/r, the entry "../x" resolves to /tmp/x and is rejected. The added
                // separator also keeps /tmp/r2 from passing as a child of /tmp/r.
                if (target != root && !target.path.startsWith(root.path + File.separator)) {
                    throw IOException("Zip entry outside target directory: $filename")
                }
                Log.d(TAG, "output path: ${extractDir}")
                Log.d(TAG, "filename: ${filename}")
                // One event is emitted per entry, before it is written, so progress is the number
                // of entries started so far.
                emit(DownloadProgress(url = filename, total = tot, progress = count))
                if (entry!!.isDirectory)
                {
                    path.mkdirs()
                    Log.d(TAG, "made directory")
                }
                else {
                    Log.d(TAG, "file: $path")
                    // An archive may list a file without an entry for its folder.
                    path.parentFile?.mkdirs()
                    FileOutputStream(path).use { fos ->
                        var len = zis.read(buffer)
                        // read returns -1 at the end of the current entry, which ends the copy for
                        // that file.
                        while (len > 0) {
                            fos.write(buffer, 0, len)
                            len = zis.read(buffer)
                        }
                    }
                }
                // Closing the entry moves the stream past any bytes left unread before nextEntry
                // is called.
                zis.closeEntry()
            }
        }
    }


    companion object {
        const val TAG = "DownloadService"

    }
}
