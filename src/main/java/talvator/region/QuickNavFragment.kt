/*
 * Shows a list screen whose rows come from a QuickNavAdapter built over an injected view model.
 * The constructor stores the plugin context and runs injection, so viewModel is ready when
 * onViewCreated builds the adapter and attaches it to the list.
 */
package talvator.region

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import atak.core.aqp
import atak.core.aqq
import com.galdetix.android.vns.plugin.R
import javax.inject.Inject

class QuickNavFragment @Inject constructor(@aqp pluginContext: Context) :
    Fragment() {

    @aqp
    private val context: Context

    @field:Inject
    lateinit var viewModel: QuickNavViewModel

    private lateinit var listView: ListView
    private lateinit var adapter: QuickNavAdapter

    init {
        context = pluginContext
        // Injection runs in the constructor because onViewCreated reads the lateinit viewModel.
        RoutingServices.injector.inject(this)
    }

    @aqp
    override fun onCreateView(inflater: LayoutInflater, @aqq container: ViewGroup?,
                              @aqq savedInstanceState: Bundle?): View {
        // Inflates through the plugin context rather than the passed inflater, so R.layout
        // resolves in that context.
        return LayoutInflater.from(context)
                .inflate(R.layout.quicknav, container, false)
    }

    override fun onViewCreated(@aqp view: View, @aqq savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = QuickNavAdapter(context, viewModel)
        listView = view.findViewById(R.id.quickNavList)
        listView.adapter = adapter
    }
}
