// Stand-in for the primitive-collections library that the library-like collection files of
// talvator.region (CharRingBuffer, CharSet, CharObjectMap, ByteSet, LongKeyMap, NodeMap, SymbolMap,
// PrimitiveMap, FloatList, ObjectSet, FastIntByteMap, XorShiftRandom) were taken from. Only the
// types and members those files call, implement or override are here; the element, cursor, visitor
// and container types that they only name are plain interfaces.
package talvator.region

import java.util.function.IntUnaryOperator

/** A char container, iterated as CharEntry cursors. */
interface CharCollection : Iterable<CharEntry> {
    fun size(): Int

    fun isEmpty(): Boolean

    fun contains(c: Char): Boolean

    fun clear()

    /** Empties the container and lets go of its storage. */
    fun release()

    fun removeIf(predicate: CharPredicate): Int

    fun removeAllOccurrences(value: Char): Int

    fun toArray(): CharArray

    fun ensureCapacity(count: Int)
}

/** A char container with both ends open. */
interface CharDeque : CharCollection {
    fun addFirst(value: Char)

    fun addLast(value: Char)

    fun removeFirst(): Char

    fun removeLast(): Char

    fun getFirst(): Char

    fun getLast(): Char

    fun removeFirstOccurrence(value: Char): Int

    fun removeLastOccurrence(value: Char): Int

    fun descendingIterator(): Iterator<CharEntry>

    fun <T : CharVisitor> forEachForward(visitor: T): T

    fun <T : CharVisitor> forEachBackward(visitor: T): T

    fun <T : CharPredicate> scanForward(predicate: T): T

    fun <T : CharPredicate> scanBackward(predicate: T): T
}

interface CharQueue : CharCollection

abstract class AbstractCharCollection : CharCollection

/** Cursor over a char container: the value and the slot it sits in. */
class CharEntry {
    @JvmField
    var index = 0

    @JvmField
    var value = '\u0000'
}

fun interface CharPredicate {
    fun test(value: Char): Boolean
}

fun interface CharVisitor {
    fun visit(value: Char)
}

/** Decides how large a buffer grows. */
fun interface GrowthPolicy {
    fun nextCapacity(currentCapacity: Int, elementCount: Int, expectedAdditions: Int): Int
}

/** Grows by half again, and at least enough for what is to be added. */
class DefaultGrowthPolicy : GrowthPolicy {
    override fun nextCapacity(currentCapacity: Int, elementCount: Int, expectedAdditions: Int): Int {
        val needed = elementCount.toLong() + expectedAdditions
        val grown = currentCapacity + (currentCapacity shr 1).toLong()
        return minOf(maxOf(needed, grown), Int.MAX_VALUE.toLong()).toInt()
    }
}

object CharArrays {
    @JvmField
    val EMPTY = CharArray(0)
}

/** Hash mixing of primitive keys. */
object HashUtils {
    @JvmStatic
    fun mix(key: Int): Int {
        var h = key * -0x61c88647
        h = h xor (h ushr 16)
        return h
    }

    @JvmStatic
    fun hash(value: Char): Int = mix(value.code)
}

object LongHash {
    @JvmStatic
    fun mix(key: Long): Long {
        var h = key
        h = (h xor (h ushr 33)) * -0xae502812aa7333L
        h = (h xor (h ushr 33)) * -0x3b314601e57a13adL
        return h xor (h ushr 33)
    }
}

/** Seeds that differ from call to call. */
object SeedGenerator {
    private val sequence = java.util.concurrent.atomic.AtomicLong(System.nanoTime())

    @JvmStatic
    fun nextSeed(): Long = LongHash.mix(sequence.addAndGet(-0x61c8864680b583ebL))
}

/** How a hash map spreads hashes over its slots. */
object HashStrategies {
    @JvmStatic
    fun defaultStrategy(): IntUnaryOperator = IntUnaryOperator { h -> h xor (h ushr 16) }
}

/** An int-to-byte hash map with open addressing; subclasses give the key hash. */
abstract class BaseHashMap(initialCapacity: Int, private val loadFactor: Double, private val strategy: IntUnaryOperator) {
    private var keys = IntArray(0)
    private var values = ByteArray(0)
    private var used = BooleanArray(0)
    private var size = 0

    init {
        resize(tableSize(initialCapacity))
    }

    protected abstract fun hashIndex(key: Int): Int

    fun put(key: Int, value: Byte) {
        if (size + 1 > keys.size * loadFactor) resize(keys.size * 2)
        val slot = slotOf(key)
        if (!used[slot]) {
            used[slot] = true
            keys[slot] = key
            size++
        }
        values[slot] = value
    }

    private fun slotOf(key: Int): Int {
        val mask = keys.size - 1
        var slot = strategy.applyAsInt(hashIndex(key)) and mask
        while (used[slot] && keys[slot] != key) slot = (slot + 1) and mask
        return slot
    }

    private fun tableSize(capacity: Int): Int {
        var n = 4
        while (n * loadFactor < capacity) n = n shl 1
        return n
    }

    private fun resize(capacity: Int) {
        val oldKeys = keys
        val oldValues = values
        val oldUsed = used
        keys = IntArray(capacity)
        values = ByteArray(capacity)
        used = BooleanArray(capacity)
        size = 0
        for (i in oldKeys.indices) if (oldUsed[i]) put(oldKeys[i], oldValues[i])
    }
}

interface FloatCollection {
    fun indexOfFloat(value: Float): Int

    fun addFloat(value: Float)

    fun occurrenceIndex(value: Float): Int
}

interface ObjectGroup<K> {
    fun contains(key: K): Boolean
}

interface ValueCollection<V>

interface ByteEntry

interface ByteVisitor

interface ByteCondition

interface CharObjectEntry<V>

interface EntryVisitor<V>

interface ValueVisitor<V>

interface LongPairFilter

interface LongPairVisitor

interface LongCondition

interface LongElements

interface KeyCollection

interface MapChild

interface MapEntry

interface IntKeySet

interface ItemCollection

interface ChildCollection

interface SymbolEntry

interface SymbolRecord

interface SymbolKey

interface SymbolNode

interface KeySelector

interface SymbolKeys

interface SymbolValues

interface PrimitiveMapEntry

interface MapSubtype

interface MapTarget

interface KeyValueMap

interface KeyRef

interface KeyIterable

interface ShortCollection
