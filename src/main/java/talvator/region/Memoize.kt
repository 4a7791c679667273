/*
 * Wraps functions of zero to five parameters so that calls go through a MemoizeCache built around
 * the original function. Each memoize() call creates its own cache, held by the returned object,
 * and each invocation packs its arguments into the matching MemoizeKey before reading the cache.
 */
package talvator.region

fun <R> (() -> R).memoize(): () -> R =
    object : () -> R {
        private val cache = MemoizeCache<() -> R, MemoizeKey0<R>, R>(this@memoize)

        override fun invoke(): R {
            // With no arguments, the key is built from the constant 0, so every call asks the
            // cache for the same key.
            return cache.get(MemoizeKey0<R>(0))
        }
    }

fun <P1, R> ((P1) -> R).memoize(): (P1) -> R =
    object : (P1) -> R {
        private val cache = MemoizeCache<(P1) -> R, MemoizeKey1<P1, R>, R>(this@memoize)

        override operator fun invoke(p1: P1): R {
            return cache[MemoizeKey1(p1)]
        }
    }


fun <P1, P2, R> ((P1, P2) -> R).memoize(): (P1, P2) -> R =
    object : (P1, P2) -> R {
        // Two wrappers from two memoize() calls on the same function keep separate caches and
        // share nothing.
        private val cache = MemoizeCache<(P1, P2) -> R, MemoizeKey2<P1, P2, R>, R>(this@memoize)

        override operator fun invoke(p1: P1, p2: P2): R {
            return cache[MemoizeKey2(p1, p2)]
        }
    }

fun <P1, P2, P3, R> ((P1, P2, P3) -> R).memoize(): (P1, P2, P3) -> R =
    object : (P1, P2, P3) -> R {
        private val cache = MemoizeCache<(P1, P2, P3) -> R, MemoizeKey3<P1, P2, P3, R>, R>(this@memoize)

        override operator fun invoke(p1: P1, p2: P2, p3: P3): R {
            return cache[MemoizeKey3(p1, p2, p3)]
        }
    }

fun <P1, P2, P3, P4, R> ((P1, P2, P3, P4) -> R).memoize(): (P1, P2, P3, P4) -> R =
    object : (P1, P2, P3, P4) -> R {
        private val cache = MemoizeCache<(P1, P2, P3, P4) -> R, MemoizeKey4<P1, P2, P3, P4, R>, R>(this@memoize)

        override operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R {
            return cache[MemoizeKey4(p1, p2, p3, p4)]
        }
    }

fun <P1, P2, P3, P4, P5, R> ((P1, P2, P3, P4, P5) -> R).memoize(): (P1, P2, P3, P4, P5) -> R =
    object : (P1, P2, P3, P4, P5) -> R {
        private val cache =
            MemoizeCache<(P1, P2, P3, P4, P5) -> R, MemoizeKey5<P1, P2, P3, P4, P5, R>, R>(this@memoize)

        override operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R {
            return cache[MemoizeKey5(p1, p2, p3, p4, p5)]
        }
    }
