/*
 * Backs a list of quick-navigation entries shared with the caller, keeping one map marker per
 * entry in its own map group. Additions, removals, title edits and selections are reported to the
 * view model. Markers are built at construction for entries already present and for each point
 * added later. Each inflated row gets its listeners once, and they find their entry through the
 * holder's position, which getView rewrites on every bind, so recycled rows act on the entry they
 * currently show. Moving rows with the up and down buttons changes only the list and sends nothing
 * to the view model.
 */
package talvator.region

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Editable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.ar
import com.galdetix.android.user.i.a
import com.galdetix.android.util.e
import com.galdetix.android.vns.plugin.R
import com.galdetix.coremap.conversions.CoordinateFormat
import com.galdetix.coremap.conversions.CoordinateFormatUtilities
import com.galdetix.coremap.log.Log
import com.galdetix.coremap.maps.assets.Icon
import com.galdetix.coremap.maps.coords.GeoPoint
import com.galdetix.coremap.maps.coords.GeoPointMetaData
import java.io.ByteArrayOutputStream

class QuickNavManagerAdapter(
    private val pluginContext: Context,
    private val prefs: SharedPreferences,
    private val coordFormat: CoordinateFormat,
    val points: MutableList<QuickNavEntry>,
    private val viewModel: QuickNavViewModel
) : BaseAdapter() {

    // The persistent marker group
    val quickNavGroup = MapView.getMapView().rootGroup.a("Quick Nav Marker")

    // Create markers for all existing entries at creation
    init {
        for (entry in points) {
            createMarker(entry)
        }
    }

    // Creates a marker for the entry and stores it on the entry
    private fun createMarker(entry: QuickNavEntry): ar {
        val builder = a(entry.pointMetaData)
        builder.g(false)
        builder.d(true)
        builder.e(entry.title)
        val marker = builder.a()
        // Every marker gets the same 50 by 50 icon, decoded and encoded again on each call.
        marker.setIcon(Icon(loadIconBase64(R.drawable.quick_nav_marker, 50, 50)))
        quickNavGroup.d(marker)

        // Keeps the marker on the entry so removal and label edits reach the same map item.
        entry.mapItem = marker

        return marker
    }

    /**
     * Decodes the drawable, scales it to w by h without filtering and PNG-encodes it; the quality
     * 100 has no effect for PNG. It returns the Base64 text, unwrapped and URL-safe, behind a
     * base64:/ prefix.
     */
    private fun loadIconBase64(resId: Int, w: Int, h: Int): String {
        val bmp = BitmapFactory.decodeResource(pluginContext.resources, resId)
        val scaled = Bitmap.createScaledBitmap(bmp, w, h, false)
        val baos = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val encoded = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)
        return "base64:/$encoded"
    }

    // Removes a marker from the map
    private fun removeMarker(entry: QuickNavEntry) {
        // Does nothing when the entry has no marker.
        entry.mapItem?.let { quickNavGroup.g(it)}
    }

    fun addPoint(pt: GeoPoint) {
        val metaData = GeoPointMetaData.wrap(pt)
        // New points start with an empty title and go in at index 0, so they become the bordered
        // first row and push every existing entry down by one.
        val newEntry = QuickNavEntry(metaData, "")
        createMarker(newEntry)
        points.add(0, newEntry)
        viewModel.add(newEntry)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = points.size
    override fun getItem(position: Int): Any = points[position]
    /**
     * Ids are positions, so an entry's id changes when rows are moved or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val entry = getItem(position) as QuickNavEntry

        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            // Inflate, create holder, then find widgets ONCE
            view = LayoutInflater.from(pluginContext).inflate(
                R.layout.quicknav_manager_adapter_entry,
                parent,
                false
            ).also { result ->
                holder = ViewHolder().apply {
                    entryContainer = result.findViewById(R.id.entryContainer)
                    label = result.findViewById(R.id.txtPointLabel)
                    removeButton = result.findViewById(R.id.btnRemovePoint)
                    locationField = result.findViewById(R.id.txtPointLocation)
                    upButton = result.findViewById(R.id.btnMoveUp)
                    downButton = result.findViewById(R.id.btnMoveDown)
                    this.position = position
                }

                // Attach listeners ONCE on creation
                holder.label.addTextChangedListener(object : e() {
                    override fun afterTextChanged(editable: Editable) {
                        // Reads the entry at the holder's current position rather than one fixed
                        // at inflation, since the row may have been rebound since.
                        val current = getItem(holder.position) as QuickNavEntry
                        val label: String = editable.toString()
                        current.mapItem?.setTitle(label)
                        // The marker title follows every edit, even a blank one, but the entry
                        // title and view model change only for non-blank text, so clearing the
                        // field keeps the stored title. The setText call in getView also runs this
                        // listener with the entry's own title.
                        if (label.isNotBlank()) {
                            current.title = label
                            viewModel.update(current)
                        }
                    }
                })

                holder.removeButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val current = getItem(holder.position) as QuickNavEntry
                        removeMarker(current)
                        // The marker is removed before the list entry, and notifyDataSetChanged
                        // then rebinds rows so the later holders get their shifted positions.
                        points.removeAt(holder.position)
                        viewModel.remove(current)
                        notifyDataSetChanged()
                        Log.d("QuickNavManagerAdapter", "Removing entry")
                    }
                })

                holder.upButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val currentItem = getItem(holder.position) as QuickNavEntry
                        val currentPos = holder.position
                        // The up button is disabled at position 0, so currentPos - 1 is at least
                        // 0; from position 2, the entries at 1 and 2 trade places.
                        val swapWith = points[currentPos - 1]
                        points[currentPos - 1] = currentItem
                        points[currentPos] = swapWith
                        notifyDataSetChanged()
                    }
                })

                holder.downButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val currentItem = getItem(holder.position) as QuickNavEntry
                        val currentPos = holder.position
                        // Disabled on the last row, so currentPos + 1 stays below points.size.
                        val swapWith = points[currentPos + 1]
                        points[currentPos + 1] = currentItem
                        points[currentPos] = swapWith
                        notifyDataSetChanged()
                    }
                })

                holder.entryContainer.setOnClickListener {
                    val current = getItem(holder.position) as QuickNavEntry
                    viewModel.select(current)
                }

                result.tag = holder
            }
        } else {
            view = convertView
            // A recycled row keeps its holder, and so its listeners, through the view tag.
            holder = convertView.tag as ViewHolder
        }

        // Always update position and data
        holder.position = position
        holder.label.setText(entry.title)
        holder.locationField.text = CoordinateFormatUtilities.formatToString(entry.pointMetaData.get(), coordFormat)

        // Reset button states
        holder.upButton.isEnabled = true
        holder.downButton.isEnabled = true
        // Cleared first because a recycled row may still carry the border from when it showed
        // position 0.
        holder.entryContainer.background = null

        // Style the position 0 entry
        if (position == 0) {
            holder.upButton.isEnabled = false

            val borderDrawable = pluginContext.resources.getDrawable(R.drawable.quick_nav_default_entry_border)
            holder.entryContainer.background = borderDrawable

        }

        // Disable down button on last entry
        if (position == points.size - 1) {
            holder.downButton.isEnabled = false
        }

        return view
    }

    /**
     * Caches a row's widgets and the position it last showed; listeners read that position when
     * clicked, not when attached.
     */
    class ViewHolder {
        var position: Int = 0
        lateinit var entryContainer: LinearLayout
        lateinit var label: EditText
        lateinit var removeButton: ImageButton
        lateinit var locationField: TextView
        lateinit var upButton: ImageButton
        lateinit var downButton: ImageButton
    }

}
