/*
 * Holds deprecation message strings and two generic helpers. emptyCombine treats EmptyMarker as
 * "no value yet" and casts anything else to A.
 */
package talvator.region

const val FOLD_RIGHT_DEPRECATED_MSG = "foldRight, and all lazy folds, are being deprecated as a normal fold can sufficiently cover all its use " +
        "cases as long as it's inline. " +
        "See https://github.com/arrow-kt/arrow/pull/2370 for more information."

const val TAIL_REC_DEPRECATED_MSG = "tailRecM is deprecated together with the Kind type classes since it's meant for writing kind-based polymorphic " +
        "stack-safe programs."

// Yields value2 when value1 is the empty marker, otherwise combines both
@PublishedApi
@Suppress("UNCHECKED_CAST")
internal inline fun <A> Combinable<A>.emptyCombine(value1: Any?, value2: A): A =
    if (value1 == EmptyMarker) value2
    else combine(value1 as A, value2)

/**
 * Returns its argument unchanged, for use where a mapping function is required.
 */
fun <A> identity(a: A): A = a
