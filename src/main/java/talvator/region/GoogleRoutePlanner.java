/*
 * Supplies a Google-based route planner to the route-planning interface. It reports fixed flags
 * and names and creates a GoogleRouteGenerationTask for each request. It also inflates options
 * views whose three avoid checkboxes read and write boolean shared preferences. Layouts are
 * inflated with the context that was passed in, while preferences come from the map view's
 * context. The launch button in a(AlertDialog) uses ddrViewModel, which is set by injection at the
 * end of the constructor.
 */
package talvator.region;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import javax.inject.Inject;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.routes.RoutePlannerOptionsView;
import com.galdetix.android.vns.QuickNavController;
import com.galdetix.android.vns.plugin.PluginResources;
import com.galdetix.android.vns.routing.google.GoogleRouteGenerationTask;

public class GoogleRoutePlanner implements com.galdetix.android.routes.t
{

    /**
     * Identifier returned by f().
     */
    public static final String PLANNER_ID = "GoogleRoutePlanner";

    private Context context;
    private final SharedPreferences preferences;

    @Inject
    QuickNavController ddrViewModel;

    public GoogleRoutePlanner(MapView mapView, Context context)
    {
        this.context = context;

        // Uses the default preferences of the map view's context rather than the context field, so
        // both options views read and write the same preference file.
        preferences = PreferenceManager.getDefaultSharedPreferences(mapView.getContext());

        // ddrViewModel stays null until this injection runs, and the launch button in a(dialog)
        // depends on it.
        RoutingServices.INSTANCE.getInjector().inject(this);
    }

    @Override
    public boolean b()
    {
        return true;
    }

    @Override
    public boolean c()
    {
        return true;
    }

    @Override
    public boolean d()
    {
        return false;
    }

    @Override
    public com.galdetix.android.routes.f.k e()
    {
        return com.galdetix.android.routes.f.k.a;
    }

    @Override
    public String f()
    {
        return PLANNER_ID;
    }

    @Override
    public String a()
    {
        return "Google Routing";
    }


    /**
     * Stores its three choices under keys different from the ones a(AlertDialog) uses, so values
     * set in one view do not appear in the other.
     */
    @Override
    public RoutePlannerOptionsView b(final AlertDialog dialog)
    {
        // Inflated without a parent, so the view carries no layout params until the caller
        // attaches it; the cast requires the layout's root to be a RoutePlannerOptionsView.
        RoutePlannerOptionsView view = (RoutePlannerOptionsView) LayoutInflater.from(context).inflate(PluginResources.LayoutResources.google_directions_route_engine_options, null);

        final CheckBox avoidFerries = view.findViewById(PluginResources.IdResources.chk_avoid_ferries);
        final CheckBox avoidHighways = view.findViewById(PluginResources.IdResources.chk_avoid_highways);
        final CheckBox avoidTolls = view.findViewById(PluginResources.IdResources.chk_avoid_tolls);

        // The listeners are attached before the setChecked calls below, so restoring any box whose
        // stored state differs from the layout's fires its listener and commits that value back.
        avoidFerries.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton currCheckingBox, boolean isChecked)
            {
                // commit writes synchronously and returns only when finished, so each toggle is
                // saved as soon as it happens.
                preferences.edit().putBoolean("com.galdetix.android.vns.routing.google.rereoute_avoid_ferries", isChecked).commit();
            }
        });

        avoidHighways.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton currCheckingBox, boolean isChecked)
            {
                preferences.edit().putBoolean("com.galdetix.android.vns.routing.google.reroute_avoid_highways", isChecked).commit();
            }
        });

        avoidTolls.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton currCheckingBox, boolean isChecked)
            {
                preferences.edit().putBoolean("com.galdetix.android.vns.routing.google.reroute_avoid_tools", isChecked).commit();
            }
        });

        // When nothing is stored yet, ferries start checked and highways and tolls start
        // unchecked.
        avoidFerries.setChecked(preferences.getBoolean("com.galdetix.android.vns.routing.google.rereoute_avoid_ferries", true));
        avoidHighways.setChecked(preferences.getBoolean("com.galdetix.android.vns.routing.google.reroute_avoid_highways", false));
        avoidTolls.setChecked(preferences.getBoolean("com.galdetix.android.vns.routing.google.reroute_avoid_tools", false));


        return view;
    }

    @Override
    public com.galdetix.android.routes.l a(com.galdetix.android.routes.l.a routeListener)
    {
        // Each call returns a new task bound to the given listener; the planner keeps no reference
        // to it.
        return new GoogleRouteGenerationTask(routeListener);
    }


    /**
     * Inflates the same layout as b(AlertDialog) but saves to its own set of keys, and it also
     * wires the quick-navigation launch button.
     */
    public RoutePlannerOptionsView a(final AlertDialog dialog)
    {
        RoutePlannerOptionsView view = (RoutePlannerOptionsView)
                LayoutInflater.from(context).inflate(PluginResources.LayoutResources.google_directions_route_engine_options, null);


        final CheckBox avoidFerries = view.findViewById(PluginResources.IdResources.chk_avoid_ferries);
        final CheckBox avoidHighways = view.findViewById(PluginResources.IdResources.chk_avoid_highways);
        final CheckBox avoidTolls = view.findViewById(PluginResources.IdResources.chk_avoid_tolls);

        avoidFerries.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton currCheckingBox, boolean isChecked)
            {
                preferences.edit().putBoolean("com.ralvaza.google.routing.avoid_ferries", isChecked).commit();
            }
        });

        avoidHighways.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton currCheckingBox, boolean isChecked)
            {
                preferences.edit().putBoolean("com.ralvaza.google.routing.avoid_highways", isChecked).commit();
            }
        });

        avoidTolls.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton currCheckingBox, boolean isChecked)
            {
                preferences.edit().putBoolean("com.ralvaza.google.routing.avoid_tolls", isChecked).commit();
            }
        });

        avoidFerries.setChecked(preferences.getBoolean("com.ralvaza.google.routing.avoid_ferries", true));
        avoidHighways.setChecked(preferences.getBoolean("com.ralvaza.google.routing.avoid_highways", false));
        avoidTolls.setChecked(preferences.getBoolean("com.ralvaza.google.routing.avoid_tolls", false));

        Button btnLaunchNav = view.findViewById(PluginResources.IdResources.btn_launch_qnav);

        btnLaunchNav.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is hidden rather than dismissed, and the same dialog is then passed
                // to the quick-nav manager.
                dialog.hide();
                ddrViewModel.showQuickNavManagerDialog(dialog);
            }
        });


        return view;
    }
}
