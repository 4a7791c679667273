package talvator.region;

import android.content.Context;

/**
 * Sets the injected members of a RegionManagerFragment.
 */
@ProviderGenerated
public final class RegionManagerFragment_MembersInjector {
  private RegionManagerFragment_MembersInjector() {}

  @InjectedField("talvator.region.RegionManagerFragment.regionManagerViewModel")
  public static void injectRegionManagerViewModel(RegionManagerFragment instance,
      RegionManagerViewModel regionManagerViewModel) {
    instance.regionManagerViewModel = regionManagerViewModel;
  }

  @InjectedField("talvator.region.RegionManagerFragment.atakContext")
  public static void injectAtakContext(RegionManagerFragment instance, Context atakContext) {
    instance.atakContext = atakContext;
  }
}
