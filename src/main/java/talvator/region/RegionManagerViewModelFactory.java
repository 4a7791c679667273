/*
 * Creates a RegionManagerViewModel around a CoroutineScope taken from the provider. get forwards
 * to newInstance, which callers can also use with a scope of their own.
 */
package talvator.region;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each get() builds a new view model from the provider's current scope.
 */
@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class RegionManagerViewModelFactory implements Factory<RegionManagerViewModel> {
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Only the provider is kept; no scope is fetched until get() is called.
   */
  public RegionManagerViewModelFactory(Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public RegionManagerViewModel get() {
    return newInstance(scopeProvider.get());
  }

  public static RegionManagerViewModelFactory create(Provider<CoroutineScope> scopeProvider) {
    return new RegionManagerViewModelFactory(scopeProvider);
  }

  public static RegionManagerViewModel newInstance(CoroutineScope scope) {
    return new RegionManagerViewModel(scope);
  }
}
