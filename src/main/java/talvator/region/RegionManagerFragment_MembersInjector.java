/*
 * Sets two fields on a RegionManagerFragment through separate static methods: the
 * RegionManagerViewModel and the Context stored as atakContext. The fields are independent, so the
 * calls can come in any order, but each method must be called for its field to be set.
 */
package talvator.region;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of a RegionManagerFragment.
 */
@DaggerGenerated
public final class RegionManagerFragment_MembersInjector {
  private RegionManagerFragment_MembersInjector() {}

  @InjectedFieldSignature("talvator.region.RegionManagerFragment.regionManagerViewModel")
  public static void injectRegionManagerViewModel(RegionManagerFragment instance,
      RegionManagerViewModel regionManagerViewModel) {
    instance.regionManagerViewModel = regionManagerViewModel;
  }

  @InjectedFieldSignature("talvator.region.RegionManagerFragment.atakContext")
  public static void injectAtakContext(RegionManagerFragment instance, Context atakContext) {
    instance.atakContext = atakContext;
  }
}
