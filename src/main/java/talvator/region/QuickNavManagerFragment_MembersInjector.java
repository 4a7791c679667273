/*
 * Fills a QuickNavManagerFragment's viewModel from a stored provider. create or the constructor
 * keeps the provider, and each injectMembers call fetches a view model and hands it to the static
 * injectViewModel. The static method can also be called with a view model already in hand, which
 * skips the provider.
 */
package talvator.region;

import com.galdetix.android.vns.fragments.QuickNavManagerFragment;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class QuickNavManagerFragment_MembersInjector implements MembersInjector<QuickNavManagerFragment> {
    /**
     * Set once in the constructor; the same provider serves every fragment this injector is used
     * on.
     */
    private final Provider<QuickNavViewModel> viewModelProvider;

    public QuickNavManagerFragment_MembersInjector(Provider<QuickNavViewModel> provider2) {
        this.viewModelProvider = provider2;
    }

    public static MembersInjector<QuickNavManagerFragment> create(Provider<QuickNavViewModel> provider2) {
        return new QuickNavManagerFragment_MembersInjector(provider2);
    }

    @InjectedFieldSignature("com.galdetix.android.vns.fragments.QuickNavManagerFragment.viewModel")
    public static void injectViewModel(QuickNavManagerFragment quickNavManagerFragment, QuickNavViewModel quickNavViewModel) {
        // Assigns the field directly, so viewModel must be visible from this package.
        quickNavManagerFragment.viewModel = quickNavViewModel;
    }

    @Override
    public void injectMembers(QuickNavManagerFragment quickNavManagerFragment) {
        // Asks the provider on every injection and assigns whatever it returns.
        injectViewModel(quickNavManagerFragment, this.viewModelProvider.get());
    }
}
