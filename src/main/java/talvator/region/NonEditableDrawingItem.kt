package talvator.region

import android.os.Bundle
import com.galdetix.android.drawing.mapItems.c
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.aj

class NonEditableDrawingItem(
    mv: MapView,
    uid: String,
) :
    c(
        mv,
        uid,
    ) {
  init {
    // set the line style
    lineStyle = 0

    // make the drawing non-movable and non-editable
    movable = false
    editable = false
    clickable = false
    setFilled(false)
    // Goes through the setVisible override, so the marker is hidden here as well.
    visible = true
    strokeColor = -1
  }

  fun persist(
      item: aj?,
      bundle: Bundle?,
      type: Class<*>?,
  ) {
    // nothing is persisted for this item
  }

  /**
   * Sets the visibility of the shape; the associated `Marker` always stays hidden.
   * @param visible true to show the shape
   */
  override fun setVisible(visible: Boolean) {
    super.setVisible(visible)
    // Runs after super, so the marker ends up hidden even when the shape is shown.
    marker?.setVisible(false)
  }
}
