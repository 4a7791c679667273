package talvator.region;

import com.galdetix.android.vns.QuickNavController;

/**
 * Sets the injected members of an OfflineRoutePlanner.
 */
@ProviderGenerated
public final class OfflineRoutePlanner_MembersInjector {
  private OfflineRoutePlanner_MembersInjector() {}

  @InjectedField("talvator.region.OfflineRoutePlanner.ddrViewModel")
  public static void injectDdrViewModel(OfflineRoutePlanner instance, QuickNavController ddrViewModel) {
    instance.ddrViewModel = ddrViewModel;
  }
}
