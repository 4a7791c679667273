package talvator.region;

/**
 * Builds a StoppedTimerViewModel through its injected constructor; its members are injected
 * afterwards.
 */
@ProviderGenerated
public final class ManagerHolderFactory {
  private ManagerHolderFactory() {}

  public static StoppedTimerViewModel create() {
    return new StoppedTimerViewModel();
  }
}
