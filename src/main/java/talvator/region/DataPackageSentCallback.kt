package talvator.region

import atak.core.mw
import com.galdetix.android.missionpackage.file.task.CopyAndSendTask
import com.galdetix.android.missionpackage.file.task.MissionPackageBaseTask
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.log.Log

class DataPackageSentCallback : mw {
    override fun onMissionPackageTaskComplete(task: MissionPackageBaseTask, success: Boolean) {
        Log.d(
            TAG,
            "onDataPackageTaskComplete(). Success? $success Task type: ${task.javaClass}"
        )
        // Delete the local files that were packaged.
        if (task is CopyAndSendTask && success) {
            // Only after a successful send, so a failed one keeps the files to send again; other
            // task types are only logged.
            task.manifest.files.forEach { content ->
                val path = content.getParameter("localpath").value
                FileSystemUtils.delete(path)
                Log.d(
                    TAG,
                    "Data Package ${task.manifest.name} content deleted: $path"
                )
            }
        }
    }

    companion object {
        private const val TAG = "GHDataPackageSentCallback"
    }
}
