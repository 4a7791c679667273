package talvator.region

import android.content.Context
import com.galdetix.android.vns.QuickNavController
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
class PluginServices(
    private val atakContext: Context,
    val pluginContext: Context,
) {
  @Provides
  fun getAtakContext(): Context {
    return atakContext
  }

  @Provides
  fun createDropDownParent(): VnsParentFragment {
    return VnsParentFragment(pluginContext, getQuickNavController())
  }

  @Provides
  fun createRepository(): PointStore {
    // One store for the lifecycle (whose clear-content empties it) and the QuickNav view model.
    return repository
  }
  private val repository by lazy { QuickNavManager() }

  @Provides
  fun getRegionManagerViewModel(): RegionManagerViewModel {
    // One view model (a singleton) for the fragment, the drop-down receiver and the lifecycle;
    // its scope outlives a failed refresh or download (their handlers only log).
    return sharedRegionManagerViewModel
  }
  private val sharedRegionManagerViewModel by lazy { RegionManagerViewModel(CoroutineScope(SupervisorJob() + Dispatchers.IO)) }

  /**
   * Created on first use and then shared, so the drop-down parent and every getQuickNavController
   * caller get one controller.
   */
  private val sharedQuickNavController = lazy { QuickNavController(CoroutineScope(Dispatchers.Main), this@PluginServices.pluginContext) }
  @Provides
  fun getQuickNavController(): QuickNavController {
    return sharedQuickNavController.value
  }
}
