package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.internal.ScopeMetadata;

@CodeGenerated
@ScopeMetadata
@ProviderGenerated
public final class VnsEngineFactory implements ValueFactory<QuickNavController>
{
    private final PluginServices module;

    public VnsEngineFactory(PluginServices module)
    {
        this.module = module;
    }

    public static VnsEngineFactory create(PluginServices module)
    {
        return new VnsEngineFactory(module);
    }

    /**
     * The result passes through Checks.checkProvided before it is returned.
     */
    public static QuickNavController provide(PluginServices instance)
    {
        return Checks.checkProvided(instance.getService());
    }

    /**
     * Nothing is cached here: every call asks the module again.
     */
    @Override
    public QuickNavController get()
    {
        return provide(module);
    }
}
