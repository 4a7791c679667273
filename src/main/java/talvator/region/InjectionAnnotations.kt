package talvator.region

/**
 * The injection annotations under the names the plug-in's files use.
 */
typealias Inject = javax.inject.Inject
typealias wg = javax.inject.Inject
typealias m80 = javax.inject.Singleton
typealias Provides = dagger.Provides
