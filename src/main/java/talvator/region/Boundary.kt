/*
 * Holds a named list of be values, printed under a GHBoundary label.
 */
package talvator.region

import com.galdetix.android.maps.be

data class Boundary(val name: String, val bounds: List<be>) {
    override fun toString(): String {
        return "GHBoundary(name=$name, bounds=$bounds)"
    }
}
