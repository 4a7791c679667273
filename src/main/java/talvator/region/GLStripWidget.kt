/*
 * Draws a square strip for a SpinnerWidget, turned by the spinner's latest angle. On construction
 * the widget registers itself as the spinner's angle listener. Each angle change stores the value
 * in rotation and queues drawWidgetContent on the surface, and the draw reads rotation.
 * releaseWidget unregisters the listener, and the companion spi builds an instance only for
 * SpinnerWidget subjects.
 */
package talvator.region

import android.util.Pair
import com.galdetix.android.maps.graphics.GLTriangle
import com.galdetix.android.maps.graphics.widgets.GLWidget
import com.galdetix.android.maps.graphics.widgets.GLWidget2
import com.galdetix.android.maps.graphics.widgets.GLWidgetSpi
import com.galdetix.android.widgets.s
import com.galdetix.map.opengl.GLMapView
import com.galdetix.opengl.b

/**
 * GL Widget for rendering spinner widget
 */
class GLStripWidget(
    subject: SpinnerWidget,
    orthoView: GLMapView
) : GLWidget2(subject, orthoView), SpinnerWidget.OnAngleListener {

    private val strip = GLTriangle.Strip(2, 4)

    private var rotation = 0f

    init {
        // Corners of the square spanning -1 to 1 on both axes, ordered left column then right
        // column, bottom before top in each.
        strip.setX(0, -1f)
        strip.setY(0, -1f)
        strip.setX(1, -1f)
        strip.setY(1, 1f)
        strip.setX(2, 1f)
        strip.setY(2, -1f)
        strip.setX(3, 1f)
        strip.setY(3, 1f)

        subject.addListener(this)
    }

    override fun onAngleChanged(
        angle: Float
    ) {
        // Stored before the draw is queued, so the queued draw sees this angle.
        rotation = angle

        // run on GL thread
        surface.queueEvent {
            drawWidgetContent()
        }
    }

    override fun drawWidgetContent() {
        b.a()
        b.b(1f, 0f, 0f, 1f)

        b.a(25f, -25f, 0f)

        b.b(20f, 20f, 1f)

        b.a(rotation, 0f, 0f, 1f)
        strip.draw()

        b.b()
    }

    override fun releaseWidget() {
        // A released renderer stops following the spinner, which may live on.
        (subject as SpinnerWidget).removeListener(this)
    }

    companion object {
        @JvmStatic
        val spi: GLWidgetSpi = object : GLWidgetSpi {
            override fun create(
                arg: Pair<s, GLMapView>
            ): GLWidget? =
                arg.first.let {
                    // Any other subject type yields null, so no widget is built for it.
                    when (it) {
                        is SpinnerWidget -> GLStripWidget(it, arg.second)
                        else -> null
                    }
                }

            override fun getPriority(): Int = 1
        }
    }
}
