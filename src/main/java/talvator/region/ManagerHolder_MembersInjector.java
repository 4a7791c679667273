package talvator.region;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of a ManagerHolder.
 */
@DaggerGenerated
public final class ManagerHolder_MembersInjector {
  private ManagerHolder_MembersInjector() {}

  @InjectedFieldSignature("talvator.region.ManagerHolder.manager")
  public static void injectManager(ManagerHolder instance, ElapsedTimer manager) {
    instance.manager = manager;
  }
}
