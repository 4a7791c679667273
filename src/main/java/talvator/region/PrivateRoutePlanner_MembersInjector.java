package talvator.region;

import com.galdetix.android.vns.QuickNavController;

/**
 * Sets the injected members of a PrivateRoutePlanner.
 */
@ProviderGenerated
public final class PrivateRoutePlanner_MembersInjector {
  private PrivateRoutePlanner_MembersInjector() {}

  @InjectedField("talvator.region.PrivateRoutePlanner.ddrViewModel")
  public static void injectViewModel(PrivateRoutePlanner instance, QuickNavController viewModel) {
    instance.ddrViewModel = viewModel;
  }
}
