package talvator.region

/**
 * Named set of regions; as a data class, equality compares the name and the region list.
 */
data class PolyFile(val name: String, val regions: List<Region>)
