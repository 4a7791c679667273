/*
 * Supplies the PointStore by calling createRepository on the PluginServices module it holds. get
 * delegates to the static proxyProvide, which callers can also use when they have the module but
 * no factory.
 */
package talvator.region;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

/**
 * Provides the QuickNav point store from the module.
 */
@ScopeMetadata
@DaggerGenerated
public final class PointStoreModule_PointStoreFactory implements Factory<PointStore> {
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
    // A null from createRepository throws here instead of reaching the store's users.
    return Preconditions.checkNotNullFromProvides(instance.createRepository());
  }
}
