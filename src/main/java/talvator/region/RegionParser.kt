/*
 * Parses a text polygon file into a PolyFile of named regions and turns the regions into map
 * shapes. The file is a name line, then regions separated by newlines, then a newline and END.
 * Each region is an optional '!', a name, a newline, and point lines of two doubles, closed by a
 * newline and END. Values read early (file name, flag, region name) are carried forward by
 * thenWithValue closures into the parsers that build the results. loadShapes chains reading,
 * parsing and shape building.
 */
package talvator.region

import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.be
import com.galdetix.coremap.maps.coords.GeoPoint
import com.galdetix.coremap.maps.coords.GeoPointMetaData
import com.ralvaza.parsec.Parser
import java.io.File

val endParser = Parser.string("END")
/**
 * Reads a run of non-whitespace characters, so a name stops at the first space: "Area 1" yields
 * only "Area".
 */
val nameParser: Parser<String> = Parser.map(Parser.many(Parser.nonWhitespace), ::joinLines)

// The combinators are extensions inside Parser's companion; these give them the call form used here.
private fun <A, B> Parser.Companion.map(p: Parser<A>, f: (A) -> B) = p.map(f)
private fun <A, B> Parser.Companion.thenWithValue(p: Parser<A>, f: (A) -> Parser<B>) = p.thenWithValue(f)
private fun <A, B> Parser.Companion.followedBy(p: Parser<A>, q: Parser<B>) = p.followedBy(q)
private fun <A, B> Parser.Companion.then(p: Parser<A>, q: Parser<B>) = p.then(q)
private fun <A, B> Parser.Companion.sepBy(p: Parser<A>, sep: Parser<B>) = p.sepBy(sep)

private fun joinLines(lines: List<Char>): String = lines.joinToString("")

private fun regionFileResult(name: String, regions: List<Region>): Parser<PolyFile> {
    return Parser.justReturn(PolyFile(name, regions))
}

/**
 * Reads regionParser only when called during a parse, so it is already initialized even though it
 * is declared below regionFileParser.
 */
private fun regionsParser(name: String): Parser<PolyFile> {
    return Parser.thenWithValue(
        Parser.sepBy(regionParser, Parser.newline),
        { regions ->  regionFileResult(name, regions)}
    )
}

/**
 * Example: "zones\nA\n 1.0 2.0\nEND\nEND" gives PolyFile("zones", one region A).
 */
val regionFileParser: Parser<PolyFile> =
    Parser.followedBy(
        Parser.thenWithValue(
            Parser.followedBy(nameParser, Parser.newline),
            ::regionsParser
        ),
        Parser.then(Parser.newline, endParser)
    )

// The first number read on a line becomes the pair's second value.
private fun pointResult(value: Double, other: Double): Parser<Pair<Double, Double>> {
    return Parser.justReturn(Pair(other, value))
}

private fun pointLine(value: Double): Parser<Pair<Double, Double>> {
    return Parser.thenWithValue(
        Parser.then(Parser.nbsp1, Parser.double),
        { other -> pointResult(value, other)}
    )
}

/**
 * Reads two doubles, the second after Parser.nbsp1; reading 12.5 and then 3.0 yields Pair(3.0,
 * 12.5).
 */
val pointParser: Parser<Pair<Double, Double>> =
    Parser.thenWithValue(Parser.then(Parser.nbsp, Parser.double), ::pointLine)

private fun regionResult(flag: Boolean, name: String, points: List<Pair<Double, Double>>): Parser<Region> {
    return Parser.justReturn(Region(flag, name, points))
}

/**
 * Collects newline-separated points until a newline and END, then pairs them with the flag and
 * name captured earlier.
 */
private fun regionBlock(flag: Boolean, name: String): Parser<Region> {
    return Parser.thenWithValue(
        Parser.followedBy(
            Parser.sepBy(pointParser, Parser.newline),
            Parser.then(Parser.newline, endParser)
        ),
        { regionResult(flag, name, it) }
    )
}

private fun flagLine(flag: Boolean): Parser<Region> {
    return Parser.thenWithValue(
        Parser.followedBy(nameParser, Parser.newlineWithSpaces)
    ) { regionBlock(flag, it) }
}

private fun isBang(character: Char?): Boolean {
    return when (character) {
        '!' -> true
        else -> false
    }
}

/**
 * Must stay above regionParser, which uses it at initialization; top-level vals are set in file
 * order.
 */
val flagParser = Parser.map(Parser.otherwise('!', null), ::isBang)

val regionParser: Parser<Region> = Parser.thenWithValue(flagParser, ::flagLine)

/**
 * Exceptions from readText are not caught, so they propagate instead of becoming a ParseError.
 */
fun parseFile(filename: File): Result<Parser.ParseError, PolyFile> {
    return regionFileParser.parse(filename.readText())
}

fun parseText(filename: String): Result<Parser.ParseError, PolyFile> {
    return regionFileParser.parse(File(filename).readText())
}

// Regions marked with '!' are not turned into shapes.
fun PolyFile.toShapes(mapView: MapView, regionName: String = this.name): List<be> {
    // Every shape gets the same regionName, which defaults to the file's name rather than each
    // region's own name.
    return this.regions.filter { !it.isExcluded }.map { it.toDrawingShape(mapView, regionName) }
}

/**
 * A parse failure is returned unchanged; only a success is mapped to shapes.
 */
fun loadShapes(mapView: MapView, filename: String): Result<Parser.ParseError, List<be>> {
    return when (val parseResult = parseText(filename)) {
        is Result.Failure -> parseResult
        is Result.Success -> Result.Success(parseResult.value.toShapes(mapView))
    }
}

fun Pair<Double, Double>.toGeoPoint(): GeoPoint {
    return GeoPoint(this.first, this.second)
}

fun Pair<Double, Double>.toGeoPointMetaData(): GeoPointMetaData {
    return GeoPointMetaData(this.toGeoPoint())
}
