/*
 * Writes an ElapsedTimer into the manager field of a StoppedTimerViewModel, which has to happen
 * before getDurationFlow, setMoving or reset runs, since each of them reads that field.
 */
package talvator.region;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the injected members of a StoppedTimerViewModel.
 */
@DaggerGenerated
public final class StoppedTimerViewModel_MembersInjector {
  private StoppedTimerViewModel_MembersInjector() {}

  @InjectedFieldSignature("talvator.region.StoppedTimerViewModel.manager")
  public static void injectManager(StoppedTimerViewModel instance, ElapsedTimer manager) {
    instance.manager = manager;
  }
}
