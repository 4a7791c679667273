/*
 * Fills GoogleRoutePlanner's ddrViewModel field with a QuickNavController. create wraps a provider
 * in an injector, and injectMembers takes a controller from it and hands it to the static setter,
 * which assigns the field directly, so the field cannot be private.
 */
package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class GoogleRoutePlanner_MembersInjector implements MembersInjector<GoogleRoutePlanner> {
  /**
   * Whether each get returns a fresh or a shared controller is decided by the provider, not here.
   */
  private final Provider<QuickNavController> ddrViewModelProvider;

  public GoogleRoutePlanner_MembersInjector(Provider<QuickNavController> ddrViewModelProvider) {
    this.ddrViewModelProvider = ddrViewModelProvider;
  }

  public static MembersInjector<GoogleRoutePlanner> create(
      Provider<QuickNavController> ddrViewModelProvider) {
    return new GoogleRoutePlanner_MembersInjector(ddrViewModelProvider);
  }

  @Override
  public void injectMembers(GoogleRoutePlanner instance) {
    // The provider is queried on every injectMembers call.
    injectDdrViewModel(instance, ddrViewModelProvider.get());
  }

  /**
   * The annotation records which field this setter fills.
   */
  @InjectedFieldSignature("talvator.region.GoogleRoutePlanner.ddrViewModel")
  public static void injectDdrViewModel(GoogleRoutePlanner instance,
      QuickNavController ddrViewModel) {
    // Static, so the component can set the field directly without building this injector.
    instance.ddrViewModel = ddrViewModel;
  }
}
