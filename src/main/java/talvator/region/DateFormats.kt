package talvator.region

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The routing server's date form, in UTC; a new instance per call, since SimpleDateFormat is not thread-safe. */
object DateFormats {
    fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}

/** The form of a region's timestamp file. */
fun timestampFormat() = DateFormats.dateFormat()
