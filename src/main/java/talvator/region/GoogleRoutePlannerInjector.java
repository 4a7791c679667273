package talvator.region;

import com.galdetix.android.vns.DdrViewModel;
import dagger.MembersInjector;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@ProviderGenerated
public final class GoogleRoutePlannerInjector implements MembersInjector<GoogleRoutePlanner> {
  private final Provider2<DdrViewModel> ddrViewModelProvider;

  public GoogleRoutePlannerInjector(Provider2<DdrViewModel> ddrViewModelProvider) {
    this.ddrViewModelProvider = ddrViewModelProvider;
  }

  public static MembersInjector<GoogleRoutePlanner> create(
      Provider2<DdrViewModel> ddrViewModelProvider) {
    return new GoogleRoutePlannerInjector(ddrViewModelProvider);
  }

  @Override
  public void injectMembers(GoogleRoutePlanner instance) {
    // The provider is queried on every injectMembers call.
    injectDdrViewModel(instance, ddrViewModelProvider.get());
  }

  @InjectedField("com.galdetix.android.vns.routing.google.GoogleRoutePlanner.ddrViewModel")
  public static void injectDdrViewModel(GoogleRoutePlanner instance,
      DdrViewModel ddrViewModel) {
    // Static, so the component can set the field directly without building this injector.
    instance.ddrViewModel = ddrViewModel;
  }
}
