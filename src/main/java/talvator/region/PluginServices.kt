package talvator.region

import android.content.Context
import com.galdetix.android.vns.QuickNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@dagger.Module
class PluginServices(
    private val atakContext: Context,
    val pluginContext: Context,
) {
  @Provides
  fun getAtakContext(): Context {
    return atakContext
  }

  @Provides
  fun createPluginAdapter(): VnsParentFragment {
    return VnsParentFragment(pluginContext, getService())
  }

  @Provides
  fun createRepository(): PointStore {
    // One store for the lifecycle (whose clear-content empties it) and the QuickNav view model.
    return repository
  }
  private val repository by lazy { QuickNavManager() }

  @Provides
  fun createIoService(): RegionManagerViewModel {
    // One view model (a singleton, @m80) for the fragment, the drop-down receiver and the lifecycle;
    // its scope outlives a failed refresh or download (their handlers only log).
    return ioService
  }
  private val ioService by lazy { RegionManagerViewModel(CoroutineScope(SupervisorJob() + Dispatchers.IO)) }

  /**
   * Created on first use and then shared, so the adapter and every getService caller get one
   * controller.
   */
  private val serviceLazy = lazy { QuickNavController(CoroutineScope(Dispatchers.Main), this@PluginServices.pluginContext) }
  @Provides
  fun getService(): QuickNavController {
    return serviceLazy.value
  }
}
