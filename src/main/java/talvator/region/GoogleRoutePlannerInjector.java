package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.MembersInjector;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@ProviderGenerated
public final class GoogleRoutePlannerInjector implements MembersInjector<GoogleRoutePlanner> {
  private final Provider2<QuickNavController> ddrViewModelProvider;

  public GoogleRoutePlannerInjector(Provider2<QuickNavController> ddrViewModelProvider) {
    this.ddrViewModelProvider = ddrViewModelProvider;
  }

  public static MembersInjector<GoogleRoutePlanner> create(
      Provider2<QuickNavController> ddrViewModelProvider) {
    return new GoogleRoutePlannerInjector(ddrViewModelProvider);
  }

  @Override
  public void injectMembers(GoogleRoutePlanner instance) {
    // The provider is queried on every injectMembers call.
    injectDdrViewModel(instance, ddrViewModelProvider.get());
  }

  @InjectedField("com.galdetix.android.vns.routing.google.GoogleRoutePlanner.routeEngine")
  public static void injectDdrViewModel(GoogleRoutePlanner instance,
      QuickNavController ddrViewModel) {
    // Static, so the component can set the field directly without building this injector.
    instance.routeEngine = ddrViewModel;
  }
}
