package talvator.region;

import android.content.Context;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.vns.QuickNavController;
import dagger.internal.ScopeMetadata;

/**
 * Each get() builds a new controller. The view model is injected after construction, so the
 * constructor cannot use it.
 */
@ScopeInfo
@ProviderGenerated
@ScopeMetadata
public final class MapViewComponentFactory implements InstanceFactory<QuickNavController> {
  private final Provider2<Context> contextProvider;

  private final Provider2<MapView> mapViewProvider;

  private final Provider2<QuickNavViewModel> controllerProvider;

  public MapViewComponentFactory(Provider2<Context> contextProvider,
      Provider2<MapView> mapViewProvider,
      Provider2<QuickNavViewModel> controllerProvider) {
    this.contextProvider = contextProvider;
    this.mapViewProvider = mapViewProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public QuickNavController get() {
    QuickNavController instance = newInstance(contextProvider.get(), mapViewProvider.get());
    QuickNavController_MembersInjector.injectViewModel(instance, controllerProvider.get());
    return instance;
  }

  public static MapViewComponentFactory create(Provider2<Context> contextProvider,
      Provider2<MapView> mapViewProvider, Provider2<QuickNavViewModel> controllerProvider) {
    return new MapViewComponentFactory(contextProvider, mapViewProvider, controllerProvider);
  }

  public static QuickNavController newInstance(Context context, MapView mapView) {
    return new QuickNavController(context, mapView);
  }
}
