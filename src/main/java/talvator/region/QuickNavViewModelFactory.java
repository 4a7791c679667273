package talvator.region;

import com.galdetix.android.vns.QuickNavController;

/**
 * Builds a QuickNavViewModel over the point store and the controller.
 */
@ProviderGenerated
public final class QuickNavViewModelFactory implements InstanceFactory<QuickNavViewModel> {
  private final Provider2<PointStore> pointStoreProvider;

  private final Provider2<QuickNavController> controllerProvider;

  public QuickNavViewModelFactory(Provider2<PointStore> pointStoreProvider,
      Provider2<QuickNavController> controllerProvider) {
    this.pointStoreProvider = pointStoreProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public QuickNavViewModel get() {
    return new QuickNavViewModel(pointStoreProvider.get(), controllerProvider.get());
  }

  public static QuickNavViewModelFactory create(Provider2<PointStore> pointStoreProvider,
      Provider2<QuickNavController> controllerProvider) {
    return new QuickNavViewModelFactory(pointStoreProvider, controllerProvider);
  }
}
