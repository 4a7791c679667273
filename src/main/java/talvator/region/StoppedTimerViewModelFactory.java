package talvator.region;

import dagger.internal.DaggerGenerated;

/**
 * Builds a StoppedTimerViewModel through its injected constructor; its members are injected
 * afterwards.
 */
@DaggerGenerated
public final class StoppedTimerViewModelFactory {
  private StoppedTimerViewModelFactory() {}

  public static StoppedTimerViewModel create() {
    return new StoppedTimerViewModel();
  }
}
