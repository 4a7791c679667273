package talvator.region;

import com.galdetix.android.vns.QuickNavController;

/**
 * Sets the injected members of a RerouteNavigationListener.
 */
@ProviderGenerated
public final class RerouteNavigationListener_MembersInjector {
  private RerouteNavigationListener_MembersInjector() {}

  @InjectedField("talvator.region.RerouteNavigationListener._qnavViewModel")
  public static void injectQnavViewModel(RerouteNavigationListener instance,
      QuickNavViewModel qnavViewModel) {
    instance._qnavViewModel = qnavViewModel;
  }

  @InjectedField("talvator.region.RerouteNavigationListener._stoppedTimerViewModel")
  public static void injectStoppedTimerViewModel(RerouteNavigationListener instance,
      StoppedTimerViewModel stoppedTimerViewModel) {
    instance._stoppedTimerViewModel = stoppedTimerViewModel;
  }

  @InjectedField("talvator.region.RerouteNavigationListener.ddrViewModel")
  public static void injectDdrViewModel(RerouteNavigationListener instance,
      QuickNavController ddrViewModel) {
    instance.ddrViewModel = ddrViewModel;
  }
}
