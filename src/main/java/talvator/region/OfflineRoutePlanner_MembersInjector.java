/*
 * Assigns a QuickNavController to an OfflineRoutePlanner's ddrViewModel field through one static
 * method; nothing is stored here, and the private constructor keeps the class from being
 * instantiated.
 */
package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of an OfflineRoutePlanner.
 */
@DaggerGenerated
public final class OfflineRoutePlanner_MembersInjector {
  private OfflineRoutePlanner_MembersInjector() {}

  @InjectedFieldSignature("talvator.region.OfflineRoutePlanner.ddrViewModel")
  public static void injectDdrViewModel(OfflineRoutePlanner instance, QuickNavController ddrViewModel) {
    instance.ddrViewModel = ddrViewModel;
  }
}
