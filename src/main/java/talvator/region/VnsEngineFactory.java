package talvator.region;

import com.galdetix.android.vns.QuickNavController;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VnsEngineFactory implements Factory<QuickNavController>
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
     * The result passes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static QuickNavController provide(PluginServices instance)
    {
        return Preconditions.checkNotNullFromProvides(instance.getService());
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
