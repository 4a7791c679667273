/*
 * Static helper for generated injection code: returns the given PluginServices' host context,
 * throwing instead of returning null.
 */
package talvator.region;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

/**
 * Provides the host's context from the module.
 */
@ScopeMetadata
@DaggerGenerated
public final class AtakContextModule_AtakContextFactory {
  /**
   * Private, so the class is never instantiated.
   */
  private AtakContextModule_AtakContextFactory() {}

  public static Context proxyProvide(PluginServices instance) {
    return Preconditions.checkNotNullFromProvides(instance.getAtakContext());
  }
}
