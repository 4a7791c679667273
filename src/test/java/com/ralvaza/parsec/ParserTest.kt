/*
 * Tests Parser combinators on short inputs: a comma-separated list of ints, the line and column of
 * a failed char match, and an int that fails to convert. Every result is a Result.Success or a
 * Result.Failure carrying a ParseError of line, column and message.
 */
package com.ralvaza.parsec

import org.junit.Assert.assertEquals
import org.junit.Test
import talvator.region.Result

class ParserTest {
    @Test
    fun parsesSeparatedNumbers() {
        val numbers = with(Parser) { Parser.int.sepBy(Parser.char_(',')) }

        assertEquals(Result.Success(listOf(3, -14, 15)), numbers.parse("3,-14,15"))
    }

    @Test
    fun reportsWhereTheInputWentWrong() {
        val twoLines = with(Parser) { Parser.double.followedBy(Parser.newline).then(Parser.double) }

        val result = twoLines.parse("1.5\nx")

        val error = (result as Result.Failure).value
        assertEquals(Parser.ParseError(2, 1, "Expected one of the chars \"0123456789.eE+^-\", got 'x'"), error)
        assertEquals("Expected one of the chars \"0123456789.eE+^-\", got 'x', at line 2, column 1.", error.display())
    }

    @Test
    fun reportsANumberThatDoesNotConvert() {
        // Column 4 is past the last of the three chars, since the text was read in full before
        // conversion failed.
        val result = Parser.int.parse("1-2")

        assertEquals(Result.Failure(Parser.ParseError(1, 4, "String format exception while parsing \"1-2\" as an int")), result)
    }
}
