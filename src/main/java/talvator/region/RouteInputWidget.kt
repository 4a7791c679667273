package talvator.region

import com.galdetix.android.widgets.ae
import com.galdetix.android.widgets.q

class RouteInputWidget : q() {

    private val headerWidget = SpinnerWidget()

    private val textWidget = ae()

    var text: String = ""
        set(value) {
            // The child widget is updated before the backing field is stored.
            textWidget.b(value)
            field = value
        }

    private val maxLength: Int = 40

    init {
        // Children are added in order: the header first, then the text.
        g(0)
        a(headerWidget)
        a(textWidget)
    }
}
