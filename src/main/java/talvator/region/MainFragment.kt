/*
 * Builds the plugin's home screen, whose two buttons hand navigation to the injected
 * QuickNavController: one opens the region manager, the other the quick-nav manager. The layout is
 * inflated in onCreateView and its buttons are wired in onViewCreated, once the view exists.
 */
package talvator.region

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.galdetix.android.vns.QuickNavController
import com.galdetix.android.vns.plugin.PluginResources
import javax.inject.Inject

class MainFragment @Inject constructor(private val pluginContext: Context,
                                       private val ddrViewModel: QuickNavController): Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflating through the plugin context lets the plugin's layout ids resolve. With a null
        // root the attach flag has no effect, so the view comes back unattached and without
        // container layout params.
        return LayoutInflater.from(pluginContext).inflate(PluginResources.LayoutResources.home_fragment, null, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These throw if either id is missing from the layout or is not a Button.
        val regionManagerButton = view.findViewById<Button>(PluginResources.IdResources.btnRegionManager)
        val quickNavButton = view.findViewById<Button>(PluginResources.IdResources.btnQuickNavManager)
        // Clicks only forward to the controller; this fragment keeps no state of its own.
        regionManagerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ddrViewModel.showRegionManagerFragment()
            }
        })
        quickNavButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ddrViewModel.showQuickNavManagerFragment()
            }
        })
    }

    companion object {
        private const val TAG = "VNSMainFragment"
    }
}
