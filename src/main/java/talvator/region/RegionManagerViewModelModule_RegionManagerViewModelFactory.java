package talvator.region;

/**
 * Provides the region manager's view model from the module.
 */
@CodeGenerated
@ProviderGenerated
public final class RegionManagerViewModelModule_RegionManagerViewModelFactory {
  private RegionManagerViewModelModule_RegionManagerViewModelFactory() {}

  public static RegionManagerViewModel proxyProvide(PluginServices instance) {
    return Checks.checkProvided(instance.createIoService());
  }
}
