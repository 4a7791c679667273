/*
 * Assigns a QuickNavController to a PrivateRoutePlanner's ddrViewModel field through one static
 * method; it holds no state, and its private constructor blocks instantiation.
 */
package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of a PrivateRoutePlanner.
 */
@DaggerGenerated
public final class PrivateRoutePlanner_MembersInjector {
  private PrivateRoutePlanner_MembersInjector() {}

  @InjectedFieldSignature("talvator.region.PrivateRoutePlanner.ddrViewModel")
  public static void injectDdrViewModel(PrivateRoutePlanner instance, QuickNavController ddrViewModel) {
    instance.ddrViewModel = ddrViewModel;
  }
}
