package talvator.region;

/**
 * Provides the drop-down's parent fragment from the module.
 */
@CodeGenerated
@ProviderGenerated
public final class DropDownParentModule_DropDownParentFactory {
  private DropDownParentModule_DropDownParentFactory() {}

  public static VnsParentFragment proxyProvide(PluginServices instance) {
    return Checks.checkProvided(instance.createPluginAdapter());
  }
}
