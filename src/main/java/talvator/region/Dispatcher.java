/*
 * Declares a single operation receiving a collection of items plus context.
 */
package talvator.region;

import java.util.Collection;

public interface Dispatcher {

    void dispatch(final Collection items, final DispatchContext context);
}
