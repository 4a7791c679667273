package talvator.region;

/**
 * Sets the injected members of a ManagerHolder.
 */
@ProviderGenerated
public final class ManagerHolder_MembersInjector {
  private ManagerHolder_MembersInjector() {}

  @InjectedField("talvator.region.ManagerHolder.manager")
  public static void injectManager(ManagerHolder instance, ElapsedTimer manager) {
    instance.manager = manager;
  }
}
