/*
 * Shows one button per quick-navigation entry in a list widget, using entries read from the view
 * model when the adapter is built. getView inflates a row only when no recycled view is passed in,
 * and keeps its button and position in a holder stored as the view's tag. A click reads the
 * holder's position at click time and passes that entry to viewModel.select.
 */
package talvator.region

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import com.galdetix.android.vns.plugin.R

class QuickNavAdapter(
        private val pluginContext: Context,
        private val viewModel: QuickNavViewModel
) :
        BaseAdapter() {

    /**
     * Read once at construction; count, items and ids all index into this list.
     */
    val entries: List<QuickNavEntry> = viewModel.loadEntries()

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): Any = entries[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
    ): View {
        var view = convertView
        val viewHolder: ViewHolder

        if (null == view) {
            view =
                    LayoutInflater.from(pluginContext)
                            .inflate(
                                    R.layout.quicknav_adapter_entry,
                                    parent,
                                    false
                            )

            viewHolder = ViewHolder()
            viewHolder.btn = view.findViewById(R.id.btnQuickNav)
            viewHolder.position = position

            viewHolder.btn.setOnClickListener {
                val entry = getItem(viewHolder.position) as QuickNavEntry
                viewModel.select(entry)
            }

            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }

        val entry = getItem(position) as QuickNavEntry

        // Set on every bind, recycled views included, so the listener attached at inflation picks
        // the entry now shown, not the one the row was first built for.
        viewHolder.position = position
        viewHolder.btn.text = entry.title

        return view!!
    }

    class ViewHolder {
        lateinit var btn: Button
        var position = 0
    }
}
