/*
 * Assigns a QuickNavViewModel to a QuickNavFragment's viewModel field through one static method;
 * the private constructor leaves nothing to instantiate or hold.
 */
package talvator.region;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of a QuickNavFragment.
 */
@DaggerGenerated
public final class QuickNavFragment_MembersInjector {
  private QuickNavFragment_MembersInjector() {}

  @InjectedFieldSignature("talvator.region.QuickNavFragment.viewModel")
  public static void injectViewModel(QuickNavFragment instance, QuickNavViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
