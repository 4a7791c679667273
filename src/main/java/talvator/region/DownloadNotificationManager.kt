/*
 * Posts and updates one Android notification per downloading region, in a low-importance channel.
 * notifyStart builds a notification with a Cancel action, picks a random id, and stores the id and
 * builder under the region. notifyProgress changes that builder and posts it again. notifyFailure
 * swaps in a plain builder under the same id, and notifyFinished drops the entry and cancels the
 * notification. The channel is created in the constructor, so it exists before anything is posted.
 */
package talvator.region

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Icon
import android.os.Build

import androidx.annotation.RequiresApi

import com.galdetix.android.vns.plugin.PluginResources
import com.galdetix.coremap.log.Log

import java.security.SecureRandom

/**
 * Shows one notification per region download. Each region keeps the notification id and builder
 * that `notifyStart` gave it, so later calls update the same notification.
 */
class DownloadNotificationManager(
    private val activityContext: Context,
    private val pluginContext: Context
): DownloadNotifier {

    private val notificationManager: NotificationManager = activityContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Keyed by region, holding the notification id and its current builder. Regions without an
     * entry are ignored by `notifyFinished`, `notifyFailure` and `notifyProgress`.
     */
    private val activeNotifications: MutableMap<String, Pair<Int, Notification.Builder>> = LinkedHashMap()

    /**
     * Built once at construction and shared by every notification's small icon and by the Cancel
     * action.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private val icon: Icon = buildIcon()
    private var channel: NotificationChannel? = null

    init {
        createChannel()
    }

    @SuppressLint("WrongConstant")
    private fun createChannel() {
        // From O on, a notification is not shown unless its channel exists. Creating an existing
        // channel again keeps its importance and only refreshes the name and description.
        // IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.getNotificationChannel(CHANNEL_ID)
            val newChannel = NotificationChannel(CHANNEL_ID, "Download Updates", NotificationManager.IMPORTANCE_LOW).apply {
                description = "Download progress"
            }
            channel = newChannel
            notificationManager.createNotificationChannel(newChannel)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun buildIcon(): Icon {
        // The !! throws if the plugin drawable cannot be loaded. The drawable is drawn into a
        // 32x32 ARGB bitmap, so the Icon holds pixels rather than a resource reference into the
        // plugin.
        val rawDrawable = pluginContext.getDrawable(PluginResources.DrawableResources.ic_notif_download)!!
        rawDrawable.setBounds(0, 0, 32, 32)
        val rawBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).also { bitmap ->
            Canvas(bitmap).also { canvas ->
                rawDrawable.draw(canvas)
            }
        }
        return Icon.createWithBitmap(rawBitmap)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun newBuilder(): Notification.Builder {
        // The channel-id constructor exists only from O; older versions use the context-only one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(activityContext, CHANNEL_ID)
        } else {
            Notification.Builder(activityContext)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun buildNotification(region: String, url: String, title: String, text: String): Notification.Builder {
        val notification = newBuilder()

        val cancelIntent = Intent("com.galdetix.android.vns.CANCEL_REGION_DOWNLOAD").also { intent ->
            intent.putExtra("url", url)
        }
        // The cancel request is delivered through the ATAK activity as an internal intent
        val fakeIntent = Intent()
            .setComponent(ComponentName("com.galdetix.app.civ", "com.galdetix.app.ATAKActivity"))
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("internalIntent", cancelIntent)
        // PendingIntents are matched by request code and intent, ignoring extras, so the request
        // code is what tells one region's cancel PendingIntent and url extra apart from another's.
        val pendingIntent = PendingIntent.getActivity(activityContext, cancelIntent.hashCode(), fakeIntent, com.galdetix.android.util.aj.a(0))
        val cancelAction = Notification.Action.Builder(icon, "Cancel", pendingIntent).build()

        return notification.setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(text)
            .addAction(cancelAction)
            .setAutoCancel(false)
    }

    override fun notifyFinished(region: String) {
        // A region with no entry, or one already finished, returns early, so a repeated call does
        // nothing.
        val notification = activeNotifications.remove(region) ?: return

        notificationManager.cancel(notification.first)
    }

    override fun notifyProgress(region: String, max: Int, progress: Int, title: String, contentInfo: String, contentText: String) {
        val notification = activeNotifications[region] ?: return

        val n = notification.first
        // The stored builder is changed in place, so values set here stay on it for the next call.
        // With max 200 and progress 50 the bar is a quarter full; false makes it determinate.
        val builder = notification.second.setProgress(max, progress, false)
            .setSubText(contentInfo)
            .setContentText(contentText)
            .setContentTitle(title)
        notificationManager.notify(n, builder.build())
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun notifyStart(region: String, url: String, title: String, text: String) {
        // A second start for a region already running is ignored, along with its new title and
        // text.
        if (activeNotifications.containsKey(region)) { return }
        // A fresh random int per start, used for every later notify and cancel of this region.
        val random = SecureRandom().nextInt()
        val builder = buildNotification(region, url, title, text)
        activeNotifications[region] = Pair(random, builder)
        notificationManager.notify(random, builder.build())
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun notifyFailure(region: String, title: String, contentText: String) {
        Log.d("DownloadNotificationManager", "keys ${activeNotifications.keys}")
        Log.d("DownloadNotificationManager", "Looking for key $region")
        // The id is kept so the failure replaces the progress notification in place; the entry
        // stays until notifyFinished cancels it.
        val (n, _) = activeNotifications[region] ?: return
        // This is a fresh builder, so the progress bar and cancel action from `notifyStart` are not
        // carried over.
        val notification = newBuilder().setContentText(contentText)
            .setContentTitle(title)
            .setSmallIcon(icon)
        // Later `notifyProgress` calls build on this new builder.
        activeNotifications[region] = Pair(n, notification)
        notificationManager.notify(n, notification.build())
    }


    companion object {
        const val CHANNEL_ID = "com.galdetix.android.vns.notification.low_importance"
    }
}
