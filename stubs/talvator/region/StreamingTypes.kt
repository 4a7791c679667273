// Stand-in for the streaming-JSON library types that the library-like files DelegatingGenerator,
// ValueCodec, HeaderRule, ByteReader, PooledBufferInputStream and StreamCodec name (DataWriter,
// the generator base, is in DataWriter.java). Types they only pass along are plain interfaces.
// Token also serves TokenValue.kt, which only names it too.
package talvator.region

import java.io.IOException
import java.io.InputStream

/** Encoded input read event by event; it copies what it is positioned on to a writer. */
interface Encoded {
    @Throws(IOException::class)
    fun writeCurrentEventTo(writer: DataWriter)

    @Throws(IOException::class)
    fun writeCurrentStructureTo(writer: DataWriter)
}

/** Writes trees and plain objects through a writer. */
interface Codec {
    @Throws(IOException::class)
    fun writeTree(writer: DataWriter, tree: Token)

    @Throws(IOException::class)
    fun writeValue(writer: DataWriter, value: Any)
}

/** Malformed input or output. */
open class ParseException(message: String) : IOException(message)

/** Takes back buffers that were lent out. */
fun interface BufferPool {
    fun release(buffer: ByteArray)
}

/** A name matched by the int words of its bytes. */
abstract class MatchRule(@JvmField protected val name: String, private val hash: Int) {
    abstract fun matchesOne(word: Int): Boolean

    abstract fun matchesTwo(word1: Int, word2: Int): Boolean

    abstract fun matchesThree(word1: Int, word2: Int, word3: Int): Boolean

    abstract fun matchesWithLength(words: IntArray, length: Int): Boolean

    override fun hashCode(): Int = hash

    override fun equals(other: Any?): Boolean = this === other

    override fun toString(): String = name
}

/** What format detection found: the input, the bytes read ahead, and how well they matched. */
class DetectionResult(
    @JvmField val stream: InputStream?,
    @JvmField val buffer: ByteArray,
    @JvmField val start: Int,
    @JvmField val length: Int,
    @JvmField val level: MatchLevel?,
    @JvmField val factory: FormatFactory?,
)

interface MatchLevel

interface FormatFactory

interface CompressionFormat

interface Token

open class TokenBase

interface OutputContext

interface FormattedValue

interface OutputPrinter

interface Schema

interface BinaryEncoding

interface VersionInfo

interface OutputWriter

/** What a Dispatcher passes along with a collection. */
interface DispatchContext
