package talvator.region;

/**
 * Provides the QuickNav point store from the module.
 */
@CodeGenerated
@ProviderGenerated
public final class PointStoreModule_PointStoreFactory implements ValueFactory<PointStore> {
  private final PluginServices module;

  public PointStoreModule_PointStoreFactory(PluginServices module) {
    this.module = module;
  }

  @Override
  public PointStore get() {
    return proxyProvide(module);
  }

  public static PointStoreModule_PointStoreFactory create(PluginServices module) {
    return new PointStoreModule_PointStoreFactory(module);
  }

  public static PointStore proxyProvide(PluginServices instance) {
    return Checks.checkProvided(instance.createRepository());
  }
}
