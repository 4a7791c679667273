/*
 * Zips lazily. Each step pulls one element from every source and passes them to transform in
 * order, first through tenth. The transform is the second constructor argument and sits between
 * the first and second sequences.
 */
package talvator.region

import kotlin.jvm.functions.Function10

/**
 * Zips ten sequences into one by applying [transform] to the elements at the same position.
 * Ends as soon as any of the sequences is exhausted.
 */
class ZipTenSequence(
    private val first: Sequence<Any?>,
    private val transform: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val second: Sequence<Any?>,
    private val third: Sequence<Any?>,
    private val fourth: Sequence<Any?>,
    private val fifth: Sequence<Any?>,
    private val sixth: Sequence<Any?>,
    private val seventh: Sequence<Any?>,
    private val eighth: Sequence<Any?>,
    private val ninth: Sequence<Any?>,
    private val tenth: Sequence<Any?>,
) : Sequence<Any?> {
    /**
     * Each call builds a fresh ZipTenIterator, so the zip can be walked again only if the ten
     * sources allow repeated iteration.
     */
    override fun iterator(): Iterator<Any?> = ZipTenIterator()

    inner class ZipTenIterator : Iterator<Any?> {
        // Source iterators open once, when the inner iterator is created, and advance in step so
        // they stay at the same position.
        val firstIterator: Iterator<Any?> = first.iterator()
        val secondIterator: Iterator<Any?> = second.iterator()
        val thirdIterator: Iterator<Any?> = third.iterator()
        val fourthIterator: Iterator<Any?> = fourth.iterator()
        val fifthIterator: Iterator<Any?> = fifth.iterator()
        val sixthIterator: Iterator<Any?> = sixth.iterator()
        val seventhIterator: Iterator<Any?> = seventh.iterator()
        val eighthIterator: Iterator<Any?> = eighth.iterator()
        val ninthIterator: Iterator<Any?> = ninth.iterator()
        val tenthIterator: Iterator<Any?> = tenth.iterator()

        // Checks from first to tenth and stops at the first exhausted source; if first has 3
        // elements and the others have 5, this turns false after three steps.
        override fun hasNext(): Boolean =
            firstIterator.hasNext() && secondIterator.hasNext() && thirdIterator.hasNext() &&
                fourthIterator.hasNext() && fifthIterator.hasNext() && sixthIterator.hasNext() &&
                seventhIterator.hasNext() && eighthIterator.hasNext() && ninthIterator.hasNext() &&
                tenthIterator.hasNext()

        // Advances every source without checking hasNext itself, so callers must check hasNext
        // first; arguments are evaluated first through tenth before transform runs.
        override fun next(): Any? = transform(
            firstIterator.next(),
            secondIterator.next(),
            thirdIterator.next(),
            fourthIterator.next(),
            fifthIterator.next(),
            sixthIterator.next(),
            seventhIterator.next(),
            eighthIterator.next(),
            ninthIterator.next(),
            tenthIterator.next(),
        )
    }
}
