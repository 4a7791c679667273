/*
 * Connects the plugin's fragments, route planners, listeners and lifecycle objects to their
 * dependencies through Dagger. Builder takes one PluginServices module and passes it to
 * VnsComponentImpl. That class sets up its providers once in initialize. Each later inject call
 * then hands the target's member injector values taken from the module or from those providers.
 * The QuickNavViewModel is the only instance the component keeps for its lifetime; every other
 * value is requested again on each injection.
 */
package talvator.region;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.galdetix.android.vns.QuickNavController;
import com.galdetix.android.vns.VNSDropDownMapComponent;
import com.galdetix.android.vns.VNSDropDownReceiver;
import com.galdetix.android.vns.fragments.QuickNavManagerFragment;
import com.galdetix.android.vns.plugin.VNSLifecycle;

@DaggerGenerated
public final class VnsComponent {
  private VnsComponent() {}

  /**
   * Entry point of the component: module() must be called before build(), or build() fails.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private PluginServices module;

    private Builder() {
    }

    public Builder module(PluginServices module) {
      // A null module is rejected here, so the error shows up where the module is passed in rather
      // than later in build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public VnsInjector build() {
      // Throws if module() was never called, so a VnsComponentImpl never exists without a
      // PluginServices instance.
      Preconditions.checkBuilderRequirement(module, PluginServices.class);
      return new VnsComponentImpl(module);
    }
  }

  /**
   * Each public inject method hands its target to a private injectX helper, and that helper fills
   * the target's members.
   */
  private static final class VnsComponentImpl implements VnsInjector {
    private final VnsComponentImpl self = this;

    private Provider<PointStore> pointStoreProvider;

    private Provider<QuickNavController> quickNavControllerProvider;

    private Provider<QuickNavViewModel> quickNavViewModelProvider;

    private final PluginServices module;

    private VnsComponentImpl(PluginServices module) {
      // The module is kept because the injectX helpers read it on every call, not only during
      // initialize.
      this.module = module;

      initialize(module);
    }

    /**
     * Each call builds a new StoppedTimerViewModel with its own new ElapsedTimer, so no two
     * injected targets share a timer.
     */
    private StoppedTimerViewModel stoppedTimerViewModel() {
      return injectStoppedTimerViewModel(StoppedTimerViewModelFactory.create());
    }

    private void initialize(final PluginServices module) {
      this.pointStoreProvider = PointStoreModule_PointStoreFactory.create(module);

      this.quickNavControllerProvider = QuickNavControllerModule_QuickNavControllerFactory.create(module);

      // DoubleCheck memoizes the factory. The first get() builds a QuickNavViewModel from the two
      // providers above, and every later get() returns that same instance. As a result,
      // QuickNavFragment, QuickNavManagerFragment, QuickNavController and
      // RerouteNavigationListener all share one view model. Both providers must be assigned before
      // this line because they are passed in here.
      this.quickNavViewModelProvider = DoubleCheck.provider(QuickNavViewModelFactory.create(pointStoreProvider, quickNavControllerProvider));
    }

    private RegionManagerFragment injectRegionManagerFragment(RegionManagerFragment instance) {
      RegionManagerFragment_MembersInjector.injectRegionManagerViewModel(instance, RegionManagerViewModelModule_RegionManagerViewModelFactory.proxyProvide(module));
      RegionManagerFragment_MembersInjector.injectAtakContext(instance, AtakContextModule_AtakContextFactory.proxyProvide(module));
      return instance;
    }

    private OfflineRoutePlanner injectOfflineRoutePlanner(OfflineRoutePlanner instance) {
      // The controller comes from provide(module) directly, not from quickNavControllerProvider.
      // The component therefore caches no controller, and whether targets receive the same one
      // depends only on the module.
      OfflineRoutePlanner_MembersInjector.injectDdrViewModel(instance, QuickNavControllerModule_QuickNavControllerFactory.provide(module));
      return instance;
    }

    private GoogleRoutePlanner injectGoogleRoutePlanner(GoogleRoutePlanner instance) {
      GoogleRoutePlanner_MembersInjector.injectDdrViewModel(instance, QuickNavControllerModule_QuickNavControllerFactory.provide(module));
      return instance;
    }

    private RerouteNavigationListener injectRerouteNavigationListener(RerouteNavigationListener instance) {
      // This listener mixes three lifetimes: the shared view model, a StoppedTimerViewModel built
      // new for this call, and a controller taken from the module.
      RerouteNavigationListener_MembersInjector.injectQnavViewModel(instance, quickNavViewModelProvider.get());
      RerouteNavigationListener_MembersInjector.injectStoppedTimerViewModel(instance, stoppedTimerViewModel());
      RerouteNavigationListener_MembersInjector.injectDdrViewModel(instance, QuickNavControllerModule_QuickNavControllerFactory.provide(module));
      return instance;
    }

    private PrivateRoutePlanner injectPrivateRoutePlanner(PrivateRoutePlanner instance) {
      PrivateRoutePlanner_MembersInjector.injectDdrViewModel(instance, QuickNavControllerModule_QuickNavControllerFactory.provide(module));
      return instance;
    }

    private QuickNavFragment injectQuickNavFragment(QuickNavFragment instance) {
      QuickNavFragment_MembersInjector.injectViewModel(instance, quickNavViewModelProvider.get());
      return instance;
    }

    private QuickNavManagerFragment injectQuickNavManagerFragment(QuickNavManagerFragment instance) {
      QuickNavManagerFragment_MembersInjector.injectViewModel(instance, quickNavViewModelProvider.get());
      return instance;
    }

    private QuickNavController injectQuickNavController(QuickNavController instance) {
      // The view model injected here was built with a controller from quickNavControllerProvider,
      // which need not be the instance being injected.
      QuickNavController_MembersInjector.injectViewModel(instance, quickNavViewModelProvider.get());
      return instance;
    }

    private StoppedTimerViewModel injectStoppedTimerViewModel(StoppedTimerViewModel instance) {
      // A new ElapsedTimer is created for each StoppedTimerViewModel instead of coming from the
      // module.
      StoppedTimerViewModel_MembersInjector.injectManager(instance, new ElapsedTimer());
      return instance;
    }

    private VNSDropDownReceiver injectVNSDropDownReceiver(VNSDropDownReceiver instance) {
      VNSDropDownReceiver_MembersInjector.injectParent(instance, DropDownParentModule_DropDownParentFactory.proxyProvide(module));
      VNSDropDownReceiver_MembersInjector.injectDdrViewModel(instance, QuickNavControllerModule_QuickNavControllerFactory.provide(module));
      VNSDropDownReceiver_MembersInjector.injectRegionManagerViewModel(instance, RegionManagerViewModelModule_RegionManagerViewModelFactory.proxyProvide(module));
      return instance;
    }

    private VNSLifecycle injectVNSLifecycle(VNSLifecycle instance) {
      // The PointStore is taken from the module directly. pointStoreProvider only feeds the
      // QuickNavViewModel factory.
      VNSLifecycle_MembersInjector.injectRepository(instance, PointStoreModule_PointStoreFactory.proxyProvide(module));
      VNSLifecycle_MembersInjector.injectRegionManagerViewModel(instance, RegionManagerViewModelModule_RegionManagerViewModelFactory.proxyProvide(module));
      return instance;
    }

    @Override
    public void inject(OfflineRouteGenerationTask target) {
    }

    @Override
    public void inject(RegionManagerFragment target) {
      injectRegionManagerFragment(target);
    }

    @Override
    public void inject(OfflineRoutePlanner target) {
      injectOfflineRoutePlanner(target);
    }

    @Override
    public void inject(GoogleRoutePlanner target) {
      injectGoogleRoutePlanner(target);
    }

    @Override
    public void inject(RerouteNavigationListener target) {
      injectRerouteNavigationListener(target);
    }

    @Override
    public void inject(PrivateRoutePlanner target) {
      injectPrivateRoutePlanner(target);
    }

    @Override
    public void inject(QuickNavFragment target) {
      injectQuickNavFragment(target);
    }

    @Override
    public void inject(QuickNavManagerFragment target) {
      injectQuickNavManagerFragment(target);
    }

    @Override
    public void inject(QuickNavController target) {
      injectQuickNavController(target);
    }

    @Override
    public void inject(RefreshTokenDialog target) {
    }

    @Override
    public void inject(VNSDropDownReceiver target) {
      injectVNSDropDownReceiver(target);
    }

    @Override
    public void inject(VNSDropDownMapComponent target) {
    }

    @Override
    public void inject(VNSLifecycle target) {
      injectVNSLifecycle(target);
    }

    @Override
    public void inject(ContentDescriptor target) {
    }
  }
}
