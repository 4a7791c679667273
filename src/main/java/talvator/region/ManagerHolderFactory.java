package talvator.region;

import dagger.internal.DaggerGenerated;

/**
 * Builds a ManagerHolder through its injected constructor; its members are injected afterwards.
 */
@DaggerGenerated
public final class ManagerHolderFactory {
  private ManagerHolderFactory() {}

  public static ManagerHolder create() {
    return new ManagerHolder();
  }
}
