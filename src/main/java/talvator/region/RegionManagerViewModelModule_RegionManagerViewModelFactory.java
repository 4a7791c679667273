/*
 * Obtains the region manager's view model by calling getRegionManagerViewModel on a PluginServices
 * instance. A null result throws rather than being returned, and the class has no instances.
 */
package talvator.region;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

/**
 * Provides the region manager's view model from the module.
 */
@ScopeMetadata
@DaggerGenerated
public final class RegionManagerViewModelModule_RegionManagerViewModelFactory {
  private RegionManagerViewModelModule_RegionManagerViewModelFactory() {}

  public static RegionManagerViewModel proxyProvide(PluginServices instance) {
    return Preconditions.checkNotNullFromProvides(instance.getRegionManagerViewModel());
  }
}
