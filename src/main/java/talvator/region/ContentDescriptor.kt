package talvator.region

/**
 * An injection target of VnsComponent that has no injected members.
 */
class ContentDescriptor
