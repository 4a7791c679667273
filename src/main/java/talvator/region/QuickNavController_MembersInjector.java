/*
 * Sets a QuickNavController's viewModel field to the given QuickNavViewModel.
 * QuickNavControllerFactory calls it right after constructing each controller, so the field is
 * unset until then.
 */
package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of a QuickNavController.
 */
@DaggerGenerated
public final class QuickNavController_MembersInjector {
  private QuickNavController_MembersInjector() {}

  @InjectedFieldSignature("com.galdetix.android.vns.QuickNavController.viewModel")
  public static void injectViewModel(QuickNavController instance, QuickNavViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
