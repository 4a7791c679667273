/*
 * Makes a new QuickNavViewModel on each get() call. It pulls a PointStore and a QuickNavController
 * from the two providers at that moment, so the view model gets whatever those providers hand out
 * then.
 */
package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a QuickNavViewModel over the point store and the controller.
 */
@DaggerGenerated
public final class QuickNavViewModelFactory implements Factory<QuickNavViewModel> {
  private final Provider<PointStore> pointStoreProvider;

  private final Provider<QuickNavController> controllerProvider;

  public QuickNavViewModelFactory(Provider<PointStore> pointStoreProvider,
      Provider<QuickNavController> controllerProvider) {
    this.pointStoreProvider = pointStoreProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public QuickNavViewModel get() {
    // The store is fetched before the controller, matching the constructor's parameter order.
    return new QuickNavViewModel(pointStoreProvider.get(), controllerProvider.get());
  }

  public static QuickNavViewModelFactory create(Provider<PointStore> pointStoreProvider,
      Provider<QuickNavController> controllerProvider) {
    return new QuickNavViewModelFactory(pointStoreProvider, controllerProvider);
  }
}
