package talvator.region

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import com.galdetix.android.maps.MapTextFormat
import com.galdetix.android.maps.MapView
import com.galdetix.android.widgets.RootLayoutWidget
import com.galdetix.android.widgets.ae
import com.galdetix.android.widgets.p

class TimerWidget(private val context: Context, private val mapView: MapView) {
    private val rootLayout = mapView.b("rootLayoutWidget") as RootLayoutWidget
    private lateinit var timeField: ae
    private var currentTime: Long = 0
    private val offsetYTop = 50
    private val offsetXLeft = 50
    private var timeFieldWidth = 500f
    private var timeFieldHeight = 100f

    // We will use a group widget for the timer
    // to easily set visibility for showing and hiding the entire timer
    private var controlWidget: p = p()
    private val topLeft = rootLayout.g(1)
    private val topRight = rootLayout.g(4)

    init {
        // Must run before setTime and updateLayout, because timeField is lateinit and reading it
        // earlier throws. topLeft and topRight are declared above init, so they already exist
        // here.
        setupTimeField()

        rootLayout.a(controlWidget)

        setTime(0)
        updateLayout()
    }

    private fun setupTimeField() {
        val labelFormat = MapTextFormat(Typeface.DEFAULT, 40)

        timeField = ae()
        timeField.a(labelFormat)
        timeField.b("00:00")
        // The width is measured once from the sample text "00:00". Later text set on the field is
        // not measured again.
        timeFieldWidth = labelFormat.measureTextWidth("00:00") + 10f  // Add some padding
        timeFieldHeight = labelFormat.measureTextHeight("00:00")
        timeField.b(timeFieldWidth, timeFieldHeight)

        // Position is recomputed whenever either corner layout changes size.
        topLeft.a(object : com.galdetix.android.widgets.t.a {
            override fun onWidgetSizeChanged(widget: com.galdetix.android.widgets.t) {
                updateLayout()
            }
        })

        topRight.a(object : com.galdetix.android.widgets.t.a {
            override fun onWidgetSizeChanged(widget: com.galdetix.android.widgets.t) {
                updateLayout()
            }
        })

        controlWidget.a(timeField)
    }

    private fun updateLayout() {
        // X position: taken from the top-right layout, shifted left by the field width and offsetXLeft
        val topRightX = topRight.C()
        // For example, a field width of 110 puts the field 160 left of topRightX.
        val timeFieldX = topRightX - timeFieldWidth - offsetXLeft

        // Y position: taken from the top-left layout, shifted down by the field height and offsetYTop
        val topLeftY = topLeft.D()
        val timeFieldY = topLeftY + timeFieldHeight + offsetYTop
        timeField.a(timeFieldX, timeFieldY)
    }

    fun removeFromRoot() {
        rootLayout.b(controlWidget)
    }

    fun setTime(time: Long) {
        // For example, 125000 ms gives 0 h, 2 min and 5 s, and setTime shows it as "02:05";
        // 3725000 ms shows as "01:02:05".
        val hours = time / DateUtils.HOUR_IN_MILLIS
        val minutes = (time - hours * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS
        val seconds = (time - hours * DateUtils.HOUR_IN_MILLIS - minutes * DateUtils.MINUTE_IN_MILLIS) /
            DateUtils.SECOND_IN_MILLIS

        currentTime = time

        timeField.b(if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
            else String.format("%02d:%02d", minutes, seconds))
    }

    fun setVisible(visible: Boolean) {
        controlWidget.a_(visible)
    }
}
