package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import com.galdetix.android.vns.VNSDropDownReceiver;

@QualifierMarker
@GeneratedMarker
public final class VNSDropDownReceiverMembersInjector implements Injector<VNSDropDownReceiver> {
	private final Provider2<VnsParentFragment> parentProvider;

	private final Provider2<QuickNavController> ddrViewModelProvider;

	private final Provider2<RegionManagerViewModel> regionManagerViewModelProvider;

	public VNSDropDownReceiverMembersInjector(Provider2<VnsParentFragment> parentProvider,
			Provider2<QuickNavController> ddrViewModelProvider,
			Provider2<RegionManagerViewModel> regionManagerViewModelProvider) {
		this.parentProvider = parentProvider;
		this.ddrViewModelProvider = ddrViewModelProvider;
		this.regionManagerViewModelProvider = regionManagerViewModelProvider;
	}

	/**
	 * Equivalent to the constructor, offered as a static factory.
	 */
	public static Injector<VNSDropDownReceiver> create(Provider2<VnsParentFragment> parentProvider,
			Provider2<QuickNavController> ddrViewModelProvider,
			Provider2<RegionManagerViewModel> regionManagerViewModelProvider) {
		return new VNSDropDownReceiverMembersInjector(parentProvider, ddrViewModelProvider,
				regionManagerViewModelProvider);
	}

	/**
	 * Providers are queried on every call, in parent, ddrViewModel, regionManagerViewModel order,
	 * so each injection gets whatever they return at that moment.
	 */
	@Override
	public void injectMembers(VNSDropDownReceiver instance) {
		injectParent(instance, parentProvider.get());
		injectDdrViewModel(instance, ddrViewModelProvider.get());
		injectRegionManagerViewModel(instance, regionManagerViewModelProvider.get());
	}

	/**
	 * Static setters allow single-field injection without an injector; the annotation names the
	 * field each one writes.
	 */
	@InjectedField(value = "com.galdetix.android.vns.VNSDropDownReceiver.controller")
	public static void injectDdrViewModel(VNSDropDownReceiver instance, QuickNavController ddrViewModel) {
		instance.controller = ddrViewModel;
	}

	@InjectedField(value = "com.galdetix.android.vns.VNSDropDownReceiver.backPressHandler")
	public static void injectParent(VNSDropDownReceiver instance, VnsParentFragment parent) {
		instance.backPressHandler = parent;
	}

	@InjectedField(value = "com.galdetix.android.vns.VNSDropDownReceiver.regionDownloader")
	public static void injectRegionManagerViewModel(VNSDropDownReceiver instance,
			RegionManagerViewModel regionManagerViewModel) {
		instance.regionDownloader = regionManagerViewModel;
	}
}
