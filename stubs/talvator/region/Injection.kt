// Stand-in for the parts of the dependency-injection runtime that the generated-style injection
// files of talvator.region (VnsComponent, LazyProvider, the *Injector and *Factory classes) use under
// names of their own; MembersInjector, Preconditions and ScopeMetadata come from the served runtime
// itself (dagger), DoubleCheck and Checks are in their own files.
package talvator.region

import dagger.MembersInjector

/** Gives an instance of T on each get(). */
fun interface Provider2<T> {
    fun get(): T
}

/** A generated factory that builds an instance on each get(). */
interface InstanceFactory<T> : Provider2<T>

/** A generated factory that asks a module for its value on each get(). */
interface ValueFactory<T> : Provider2<T>

/** Injects the members of an existing T; the same as MembersInjector, under the second name its callers use. */
interface Injector<T> : MembersInjector<T>

/** Marks a class the injection generator wrote. */
@Retention(AnnotationRetention.BINARY)
annotation class ProviderGenerated

/** Marks a class the injection generator wrote. */
@Retention(AnnotationRetention.BINARY)
annotation class GeneratedMarker

/** Marks a generated module factory. */
@Retention(AnnotationRetention.BINARY)
annotation class CodeGenerated

/** Names the scope annotation of what a generated factory builds, if any. */
@Retention(AnnotationRetention.BINARY)
annotation class ScopeInfo(val value: String = "")

/** Names the qualifier annotations of a generated class, if any. */
@Retention(AnnotationRetention.BINARY)
annotation class QualifierMarker(val value: Array<String> = [])

/** Names the field a generated static member-injection method writes. */
@Retention(AnnotationRetention.BINARY)
annotation class InjectedField(val value: String)
