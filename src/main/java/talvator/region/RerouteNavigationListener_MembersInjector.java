/*
 * Sets three fields on a RerouteNavigationListener, each through its own static method:
 * qnavViewModel, stoppedTimerViewModel and ddrViewModel. The methods touch separate fields and
 * share no state, so they can be called in any order. Any field whose method is not called keeps
 * its prior value.
 */
package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of a RerouteNavigationListener.
 */
@DaggerGenerated
public final class RerouteNavigationListener_MembersInjector {
  private RerouteNavigationListener_MembersInjector() {}

  @InjectedFieldSignature("talvator.region.RerouteNavigationListener.qnavViewModel")
  public static void injectQnavViewModel(RerouteNavigationListener instance,
      QuickNavViewModel qnavViewModel) {
    instance.qnavViewModel = qnavViewModel;
  }

  @InjectedFieldSignature("talvator.region.RerouteNavigationListener.stoppedTimerViewModel")
  public static void injectStoppedTimerViewModel(RerouteNavigationListener instance,
      StoppedTimerViewModel stoppedTimerViewModel) {
    instance.stoppedTimerViewModel = stoppedTimerViewModel;
  }

  @InjectedFieldSignature("talvator.region.RerouteNavigationListener.ddrViewModel")
  public static void injectDdrViewModel(RerouteNavigationListener instance,
      QuickNavController ddrViewModel) {
    instance.ddrViewModel = ddrViewModel;
  }
}
