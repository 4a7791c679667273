package talvator.region;

import com.galdetix.android.vns.QuickNavController;

/**
 * Sets the injected members of a QuickNavController.
 */
@ProviderGenerated
public final class QuickNavController_MembersInjector {
  private QuickNavController_MembersInjector() {}

  @InjectedField("com.galdetix.android.vns.QuickNavController.viewModel")
  public static void injectViewModel(QuickNavController instance, QuickNavViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
