package talvator.region;

/**
 * Sets the injected members of a QuickNavFragment.
 */
@ProviderGenerated
public final class QuickNavFragment_MembersInjector {
  private QuickNavFragment_MembersInjector() {}

  @InjectedField("talvator.region.QuickNavFragment.viewModel")
  public static void injectViewModel(QuickNavFragment instance, QuickNavViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
