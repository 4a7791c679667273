/*
 * Static helper for generated injection code: returns what the given PluginServices'
 * createDropDownParent gives, throwing instead of returning null.
 */
package talvator.region;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

/**
 * Provides the drop-down's parent fragment from the module.
 */
@ScopeMetadata
@DaggerGenerated
public final class DropDownParentModule_DropDownParentFactory {
  /**
   * Private, so the class is never instantiated.
   */
  private DropDownParentModule_DropDownParentFactory() {}

  public static VnsParentFragment proxyProvide(PluginServices instance) {
    return Preconditions.checkNotNullFromProvides(instance.createDropDownParent());
  }
}
