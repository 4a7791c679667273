package talvator.region

/** Reports a region download: its start, progress, failure and end. */
interface DownloadNotifier {
    fun notifyStart(region: String, url: String, title: String, text: String)
    fun notifyProgress(region: String, max: Int, progress: Int, title: String, contentInfo: String, contentText: String)
    fun notifyFailure(region: String, title: String, contentText: String)
    fun notifyFinished(region: String)
}

/** Bytes (or zip entries) done of total for url; finished on the last one. */
data class DownloadProgress(val url: String, val total: Int, val progress: Int, val finished: Boolean = false)
