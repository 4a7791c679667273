package talvator.region;

/**
 * Sets the injected members of a StoppedTimerViewModel.
 */
@ProviderGenerated
public final class ManagerHolder_MembersInjector {
  private ManagerHolder_MembersInjector() {}

  @InjectedField("talvator.region.StoppedTimerViewModel.manager")
  public static void injectManager(StoppedTimerViewModel instance, ElapsedTimer manager) {
    instance.manager = manager;
  }
}
