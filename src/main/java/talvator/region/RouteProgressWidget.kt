package talvator.region

import com.galdetix.android.widgets.ae
import com.galdetix.android.widgets.q

class RouteProgressWidget : q() {

    private val spinner = SpinnerWidget()

    private val textWidget = ae()

    var text: String = ""
        set(value) {
            // The child widget is updated before the backing field is stored.
            textWidget.b(value)
            field = value
        }

    private val maxLength: Int = 40

    init {
        // Children are added in order: the spinner first, then the text.
        g(0)
        a(spinner)
        a(textWidget)
    }
}
