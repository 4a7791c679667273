/*
 * Builds a QuickNavController from a Context and a MapView, then sets its viewModel from a third
 * provider before returning it. Each of the three providers is asked once per get() call.
 */
package talvator.region;

import android.content.Context;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.vns.QuickNavController;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Each get() builds a new controller. The view model is injected after construction, so the
 * constructor cannot use it.
 */
@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class QuickNavControllerFactory implements Factory<QuickNavController> {
  private final Provider<Context> contextProvider;

  private final Provider<MapView> mapViewProvider;

  /**
   * Supplies the QuickNavViewModel, not a controller; its value fills the built controller's
   * viewModel field.
   */
  private final Provider<QuickNavViewModel> controllerProvider;

  public QuickNavControllerFactory(Provider<Context> contextProvider,
      Provider<MapView> mapViewProvider,
      Provider<QuickNavViewModel> controllerProvider) {
    this.contextProvider = contextProvider;
    this.mapViewProvider = mapViewProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public QuickNavController get() {
    QuickNavController instance = newInstance(contextProvider.get(), mapViewProvider.get());
    // Injection has to follow construction, because the field belongs to the instance built on the
    // previous line.
    QuickNavController_MembersInjector.injectViewModel(instance, controllerProvider.get());
    return instance;
  }

  public static QuickNavControllerFactory create(Provider<Context> contextProvider,
      Provider<MapView> mapViewProvider, Provider<QuickNavViewModel> controllerProvider) {
    return new QuickNavControllerFactory(contextProvider, mapViewProvider, controllerProvider);
  }

  /**
   * A controller made only through this method still has its viewModel unset; callers must set it
   * themselves, as get() does with QuickNavController_MembersInjector.
   */
  public static QuickNavController newInstance(Context context, MapView mapView) {
    return new QuickNavController(context, mapView);
  }
}
