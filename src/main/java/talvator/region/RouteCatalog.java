/*
 * Declares lookup of routes by name and listing of routes and names.
 */
package talvator.region;

import com.galdetix.android.routes.f;

import java.util.List;

public interface RouteCatalog {
    f findRoute(String name);

    List<String> getRouteNames();

    List<f> getRoutes();
}
