package talvator.region;

import com.galdetix.android.vns.plugin.VNSLifecycle;

/**
 * Sets the injected members of the plug-in's lifecycle.
 */
@ProviderGenerated
public final class VNSLifecycle_MembersInjector {
  private VNSLifecycle_MembersInjector() {}

  @InjectedField("com.galdetix.android.vns.plugin.VNSLifecycle.qnavManager")
  public static void injectRepository(VNSLifecycle instance, PointStore repository) {
    instance.qnavManager = repository;
  }

  @InjectedField("com.galdetix.android.vns.plugin.VNSLifecycle.regionManagerViewModel")
  public static void injectRegionManagerViewModel(VNSLifecycle instance,
      RegionManagerViewModel regionManagerViewModel) {
    instance.regionManagerViewModel = regionManagerViewModel;
  }
}
