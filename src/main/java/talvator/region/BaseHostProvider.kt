package talvator.region

/**
 * The overlay listener that the plug-in registers with the host while it runs.
 */
class BaseHostProvider
