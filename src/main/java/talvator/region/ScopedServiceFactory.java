package talvator.region;

import dagger.internal.ScopeMetadata;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each get() builds a new view model from the provider's current scope.
 */
@ScopeInfo("javax.inject.Singleton")
@ProviderGenerated
@ScopeMetadata
public final class ScopedServiceFactory implements InstanceFactory<RegionManagerViewModel> {
  private final Provider2<CoroutineScope> scopeProvider;

  public ScopedServiceFactory(Provider2<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public RegionManagerViewModel get() {
    return newInstance(scopeProvider.get());
  }

  public static ScopedServiceFactory create(Provider2<CoroutineScope> scopeProvider) {
    return new ScopedServiceFactory(scopeProvider);
  }

  public static RegionManagerViewModel newInstance(CoroutineScope scope) {
    return new RegionManagerViewModel(scope);
  }
}
