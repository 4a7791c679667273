package talvator.region;

import android.content.Context;

/**
 * Provides the host's context from the module.
 */
@CodeGenerated
@ProviderGenerated
public final class AtakContextModule_AtakContextFactory {
  private AtakContextModule_AtakContextFactory() {}

  public static Context proxyProvide(PluginServices instance) {
    return Checks.checkProvided(instance.getAtakContext());
  }
}
