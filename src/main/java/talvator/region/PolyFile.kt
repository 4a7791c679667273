package talvator.region

/**
 * Named set of regions; as a data class, equality compares the name and the region list.
 */
data class PolyFile(val name: String, val regions: List<Region>)

/** One ring of a .poly file; an excluded ring (marked "!") is a hole. */
data class Region(val isExcluded: Boolean, val name: String, val points: List<Pair<Double, Double>>)
