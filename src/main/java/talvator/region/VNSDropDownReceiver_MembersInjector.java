/*
 * Fills three fields of a VNSDropDownReceiver from providers held since construction. The parent
 * fragment goes to backPressHandler, the QuickNavController to controller and the
 * RegionManagerViewModel to regionDownloader. injectMembers takes one value from each provider per
 * call and hands it to a static setter. Callers can also use a setter on its own to fill a single
 * field without building an injector.
 */
package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import com.galdetix.android.vns.VNSDropDownReceiver;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class VNSDropDownReceiver_MembersInjector implements MembersInjector<VNSDropDownReceiver> {
	/**
	 * Whatever this provider returns is stored in backPressHandler; the receiver has no field
	 * named parent here.
	 */
	private final Provider<VnsParentFragment> parentProvider;

	private final Provider<QuickNavController> ddrViewModelProvider;

	private final Provider<RegionManagerViewModel> regionManagerViewModelProvider;

	public VNSDropDownReceiver_MembersInjector(Provider<VnsParentFragment> parentProvider,
			Provider<QuickNavController> ddrViewModelProvider,
			Provider<RegionManagerViewModel> regionManagerViewModelProvider) {
		this.parentProvider = parentProvider;
		this.ddrViewModelProvider = ddrViewModelProvider;
		this.regionManagerViewModelProvider = regionManagerViewModelProvider;
	}

	/**
	 * Equivalent to the constructor, offered as a static factory.
	 */
	public static MembersInjector<VNSDropDownReceiver> create(Provider<VnsParentFragment> parentProvider,
			Provider<QuickNavController> ddrViewModelProvider,
			Provider<RegionManagerViewModel> regionManagerViewModelProvider) {
		// Each call builds a new injector around the same provider references; the providers
		// themselves are not duplicated.
		return new VNSDropDownReceiver_MembersInjector(parentProvider, ddrViewModelProvider,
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
	@InjectedFieldSignature(value = "com.galdetix.android.vns.VNSDropDownReceiver.controller")
	public static void injectDdrViewModel(VNSDropDownReceiver instance, QuickNavController ddrViewModel) {
		instance.controller = ddrViewModel;
	}

	@InjectedFieldSignature(value = "com.galdetix.android.vns.VNSDropDownReceiver.backPressHandler")
	public static void injectParent(VNSDropDownReceiver instance, VnsParentFragment parent) {
		// A VnsParentFragment is assigned to backPressHandler, so that field's declared type has
		// to accept it.
		instance.backPressHandler = parent;
	}

	@InjectedFieldSignature(value = "com.galdetix.android.vns.VNSDropDownReceiver.regionDownloader")
	public static void injectRegionManagerViewModel(VNSDropDownReceiver instance,
			RegionManagerViewModel regionManagerViewModel) {
		// This is a plain field write, so a later call replaces any view model set earlier.
		instance.regionDownloader = regionManagerViewModel;
	}
}
