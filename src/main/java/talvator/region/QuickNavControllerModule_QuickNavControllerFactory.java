/*
 * Hands out the QuickNavController that the held PluginServices module returns from
 * getQuickNavController. create and the constructor only store the module, and get forwards to the
 * static provide. Whether successive calls yield one controller or several depends on that module
 * method.
 */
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
public final class QuickNavControllerModule_QuickNavControllerFactory implements Factory<QuickNavController>
{
    private final PluginServices module;

    public QuickNavControllerModule_QuickNavControllerFactory(PluginServices module)
    {
        this.module = module;
    }

    public static QuickNavControllerModule_QuickNavControllerFactory create(PluginServices module)
    {
        return new QuickNavControllerModule_QuickNavControllerFactory(module);
    }

    /**
     * The result passes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static QuickNavController provide(PluginServices instance)
    {
        // If getQuickNavController returns null, the check throws instead of returning it.
        return Preconditions.checkNotNullFromProvides(instance.getQuickNavController());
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
