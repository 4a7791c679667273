/*
 * Two static setters each write one field of a VNSLifecycle. One stores a PointStore in
 * qnavManager and the other a RegionManagerViewModel in regionManagerViewModel. The class cannot
 * be instantiated, so callers use the setters directly, in either order.
 */
package talvator.region;

import com.galdetix.android.vns.plugin.VNSLifecycle;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of the plug-in's lifecycle.
 */
@DaggerGenerated
public final class VNSLifecycle_MembersInjector {
  private VNSLifecycle_MembersInjector() {}

  /**
   * The method is named for a repository, but the field it writes is qnavManager.
   */
  @InjectedFieldSignature("com.galdetix.android.vns.plugin.VNSLifecycle.qnavManager")
  public static void injectRepository(VNSLifecycle instance, PointStore repository) {
    instance.qnavManager = repository;
  }

  @InjectedFieldSignature("com.galdetix.android.vns.plugin.VNSLifecycle.regionManagerViewModel")
  public static void injectRegionManagerViewModel(VNSLifecycle instance,
      RegionManagerViewModel regionManagerViewModel) {
    instance.regionManagerViewModel = regionManagerViewModel;
  }
}
