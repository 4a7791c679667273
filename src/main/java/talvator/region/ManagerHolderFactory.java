package talvator.region;

/**
 * Builds a ManagerHolder through its injected constructor; its members are injected afterwards.
 */
@ProviderGenerated
public final class ManagerHolderFactory {
  private ManagerHolderFactory() {}

  public static ManagerHolder create() {
    return new ManagerHolder();
  }
}
