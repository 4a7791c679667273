package com.ralvaza.parsec

import talvator.region.Result

/**
 * The constructor is private, so parsers are built only inside this class, mostly through the
 * companion's primitives and combinators.
 */
class Parser<out A> {
  /**
   * Takes a state whose result is Unit, so a parser sees only remaining input and position, never
   * an earlier parser's value.
   */
  protected val _parse: (ParserState<Unit>) -> ParserState<A>

  private constructor(parse: (ParserState<Unit>) -> ParserState<A>) {
    _parse = parse
  }

  private fun _initialState(s: String): ParserState<Unit> =
      ParserState(s, result = Result.Success(Unit))

  /**
   * Parses the input and returns an A value or a ParseError value.
   */
  fun parse(input: String): Result<ParseError, A> {
    val initialState = _initialState(input)
    // Only the result is returned, so unconsumed trailing input does not cause a failure here; for
    // "12x", int succeeds with 12.
    return _parse(initialState).result
  }

  /**
   * Returns a pair of: <remaining input> and <result or parse error>.
   */
  fun parseWithRemainingInput(input: String): Pair<String, Result<ParseError, A>> {
    val initialState = _initialState(input)
    // The destructuring follows the data class field order, so the line and column are dropped.
    val (remainingInput, result, _, _) = _parse(initialState)
    return Pair(remainingInput, result)
  }



  /* PARSE STATE */
  protected data class ParserState<out A> constructor(
      val remainingInput: String,
      val result: Result<ParseError, A>,
      /** 1-indexed */
      val lineNumber: Int = 1,
      /** 1-indexed */
      val columnNumber: Int = 1) {

    /**
     * Lazily rebuilds this state with a Unit success and the same input and position, which is the
     * shape _parse expects for the next parser in a chain.
     */
    val state: ParserState<Unit> by lazy { ParserState(remainingInput, Result.Success(Unit), lineNumber, columnNumber) }

  }



  /* PARSE ERRORS */
  data class ParseError(val lineNumber: Int?, val columnNumber: Int?, val message: String) {

    /**
     * The message with the position appended when both line and column are known.
     */
    fun display(): String {
      val position = if (lineNumber != null && columnNumber != null) ", at line $lineNumber, column $columnNumber" else ""
      return "$message$position."
    }

    /**
     * Factories for the messages the character, string and number parsers report; each keeps the
     * position it is given.
     */
    companion object {
      fun endOfInput(lineNumber: Int?, columnNumber: Int?): ParseError =
          ParseError(lineNumber, columnNumber, "End of input")

      fun expectedButGot(lineNumber: Int?, columnNumber: Int?, expected: String, got: String): ParseError =
          ParseError(lineNumber, columnNumber, "Expected \"$expected\" but got \"$got\"")

      fun expectedDouble(lineNumber: Int?, columnNumber: Int?, expectedDouble: String): ParseError =
          ParseError(lineNumber, columnNumber, "String format exception while parsing \"$expectedDouble\" as a double")

      fun expectedInt(lineNumber: Int?, columnNumber: Int?, expectedInt: String): ParseError =
          ParseError(lineNumber, columnNumber, "String format exception while parsing \"$expectedInt\" as an int")

      fun expectedNotOneOf(lineNumber: Int?, columnNumber: Int?, exceptChars: String, c: Char): ParseError =
          ParseError(lineNumber, columnNumber, "Expected a character not including \"$exceptChars\", got '$c'")

      fun expectedOneOf(lineNumber: Int?, columnNumber: Int?, expected: String, c: Char): ParseError =
          ParseError(lineNumber, columnNumber, "Expected one of the chars \"$expected\", got '$c'")
    }
  }



  companion object {

    /* COMMON PARSERS */

    /** Succeeds with the whole remaining input without consuming it. */
    val identity: Parser<String> = Parser { withResult(it, it.remainingInput) }

    /**
     * Consumes one '\n', which moves the position to the next line at column 1.
     */
    val newline: Parser<Char> = char_('\n')

    /**
     * Zero or more spaces or tabs; it never fails, and on "x" it succeeds with an empty list.
     */
    val nbsp: Parser<List<Char>> = many(oneOf(" \t"))

    val nonWhitespace: Parser<Char> = notOneOf(" \t\n")

    /**
     * Like nbsp, but it needs at least one space or tab.
     */
    val nbsp1: Parser<List<Char>> = many1(oneOf(" \t"))

    /**
     * Consumes a newline and any spaces or tabs after it, and keeps only the '\n' as its value.
     */
    val newlineWithSpaces: Parser<Char> = newline.followedBy(nbsp)

    val double: Parser<Double> =
        many1(oneOf("0123456789.eE+^-")).map { it.joinToString("") }.bind { word: String ->
          try {
            justReturn(word.toDouble())
          } catch (e: NumberFormatException) {
            // The message is built with the current position, and failWith records that position
            // again on the error.
            failWith<Double> { lineNumber, columnNumber -> ParseError.expectedDouble(lineNumber, columnNumber, word).message }
          }
        }

    /**
     * Collects digits and minus signs before converting; "-12a" gives -12 and leaves "a", while
     * "1-2" is read as one word that toInt rejects, so it fails.
     */
    val int: Parser<Int> =
        many1(oneOf("-0123456789")).map { it.joinToString("") }.bind { word: String ->
          try {
            justReturn(word.toInt())
          } catch (e: NumberFormatException) {
            failWith<Int> { lineNumber, columnNumber -> ParseError.expectedInt(lineNumber, columnNumber, word).message }
          }
        }


    /* STATE HELPERS */

    private fun <A> withColumnNumber(state: ParserState<A>, columnNumber: Int): ParserState<A> =
        ParserState(state.remainingInput, state.result, state.lineNumber, columnNumber)

    /**
     * Keeps the input and position of the given state and replaces the result with a failure.
     */
    private fun <A> withError(state: ParserState<Unit>, error: ParseError): ParserState<A> =
        ParserState(state.remainingInput, Result.Failure(error), state.lineNumber, state.columnNumber)

    private fun <A> withLineNumber(state: ParserState<A>, lineNumber: Int): ParserState<A> =
        ParserState(state.remainingInput, state.result, lineNumber, state.columnNumber)

    /**
     * Keeps the input and position and sets a successful value; pure, identity and the loop
     * combinators finish through this.
     */
    private fun <A> withResult(state: ParserState<Unit>, a: A): ParserState<A> =
        ParserState(state.remainingInput, Result.Success(a), state.lineNumber, state.columnNumber)


    /* PRIMITIVE COMBINATORS */

    fun <A, B> Parser<A>.map(f: (A) -> B): Parser<B> =
        Parser {
          // On success the mapped value is placed on the post-parse state, so map changes the
          // value and never the amount of input consumed.
          val s0 = this._parse(it)
          val remainingInput = this._parse(it).remainingInput
          val lineNumber = s0.lineNumber; val columnNumber = s0.columnNumber
          val result = s0.result
          when (result) {
            is Result.Failure -> {
              ParserState(remainingInput, Result.Failure(result.value), lineNumber, columnNumber)
            }
            is Result.Success -> {
              val word = result.value
              withResult(s0.state, f(word))
            }
          }
        }

    /**
     * Runs this parser, then the parser chosen by f from its value, on the state left by this parser.
     */
    fun <A, B> Parser<A>.bind(f: (A) -> Parser<B>): Parser<B> =
        Parser {
          // Each run of the resulting parser calls f again with the value, so the second parser
          // can depend on what the first produced.
          val s0 = this._parse(it)
          val result = s0.result
          when (result) {
            is Result.Failure -> {
              // The error keeps the position of the state where this parser stopped.
              withError(s0.state, result.value)
            }
            is Result.Success -> {
              val word = result.value
              f(word)._parse(s0.state)
            }
          }
        }

    /**
     * Consumes nothing and always succeeds; it is used to rebuild values at the end of bind
     * chains.
     */
    fun <A> pure(a: A): Parser<A> =
        Parser {
          withResult(it, a)
        }

    /** Alias of pure. */
    fun <A> justReturn(a: A): Parser<A> = pure(a)

    fun <A> failWith(error: String): Parser<A> =
        Parser {
          withError(it, ParseError(it.lineNumber, it.columnNumber, error))
        }

    /**
     * Passes the current line and column to the function, so the message text can mention the
     * position.
     */
    fun <A> failWith(error: (lineNumber: Int?, columnNumber: Int?) -> String): Parser<A> =
        Parser {
          withError(it, ParseError(it.lineNumber, it.columnNumber, error(it.lineNumber, it.columnNumber)))
        }

    /**
     * Runs p without consuming input; only its result or error is kept.
     */
    fun <A> lookahead(p: Parser<A>): Parser<A> =
        Parser { initialState ->
          val result = p._parse(initialState).result
          // Both outcomes are placed on the initial state, so the input p read is left for the
          // next parser.
          when (result) {
            is Result.Failure -> withError(initialState, result.value)
            is Result.Success -> withResult(initialState, result.value)
          }
        }

    /**
     * Applies p as often as it succeeds; the failing attempt consumes nothing.
     */
    fun <A> many(p: Parser<A>): Parser<List<A>> =
        Parser { initialState ->
          var state = initialState
          // Each successful step continues from that step's state, and a failing step's state is
          // thrown away, so many itself never fails; on "  x" many(oneOf(" \t")) gives two spaces
          // and leaves "x".
          val wordsList: MutableList<A> = mutableListOf()
          while (true) {
            val nextState = p._parse(state)
            val result = nextState.result
            when (result) {
              is Result.Failure -> break
              is Result.Success -> {
                wordsList += result.value
                state = nextState.state
              }
            }
          }
          // Copies the list, so the returned value cannot be changed through the loop's list.
          withResult(state, wordsList.toList())
        }

    /**
     * One required match followed by many; it fails only when the first attempt fails, as many
     * cannot.
     */
    fun <A> many1(p: Parser<A>): Parser<List<A>> =
        p.bind { x: A -> many(p).bind { xs: List<A> -> pure(listOf(x).plus(xs)) } }

    /**
     * Returns the state of the first of the parsers that succeeds.
     */
    fun <A> oneOf(vararg parsers: Parser<A>): Parser<A> =
        Parser { state ->
          for (parser in parsers) {
            // Parsers are tried in argument order, each from the same starting state, and the
            // first success wins.
            val nextState = parser._parse(state)
            if (nextState.result is Result.Success) {
              return@Parser nextState
            }
          }
          // Reached only when every parser failed, or when none were given.
          withError(state, ParseError.expectedOneOf(state.lineNumber, state.columnNumber, "", ' '))
        }

    /**
     * Runs the function parser and then other, and applies the function to the parsed argument.
     */
    fun <A, B> Parser<(A) -> B>.ap(other: Parser<A>): Parser<B> =
        this.bind { f: (A) -> B ->
          other.bind { x: A ->
            pure(f(x))
          }
        }

    /**
     * Keeps the value of this parser and discards p's value; p must still succeed.
     */
    fun <A, B> Parser<A>.followedBy(p: Parser<B>): Parser<A>
        = this.bind { result: A -> p.bind { pure(result) } }

    /**
     * Discards this parser's value and keeps p's value.
     */
    fun <A, B> Parser<A>.then(p: Parser<B>): Parser<B>
        = this.bind { p.bind { x: B -> pure(x) } }

    fun <A, B> Parser<A>.thenWithValue(f: (A) -> Parser<B>): Parser<B>
        = this.bind(f)

    /**
     * Needs a separator after the last element, so with char_(',') as sep, "1,2," succeeds and
     * "1,2" fails at end of input.
     */
    fun <A, B> Parser<A>.sepEndBy(sep: Parser<B>): Parser<List<A>>
        = this.sepBy(sep).followedBy(sep)

    /**
     * The first element is required; later ones each need a separator before them, so "1,2,3"
     * gives [1, 2, 3].
     */
    fun <A, B> Parser<A>.sepBy(sep: Parser<B>): Parser<List<A>>
        = this.bind { a: A -> this.sepBeginBy(sep).map { xs -> listOf(a).plus(xs) } }

    /**
     * Like sepBy, but at least one separator-and-element pair must follow the first element.
     */
    fun <A, B> Parser<A>.sepBy1(sep: Parser<B>): Parser<List<A>>
        = this.bind { a: A -> this.sepBeginBy1(sep).map { xs -> listOf(a).plus(xs) } }

    /**
     * Repeats sep followed by this parser; the failing attempt consumes nothing.
     */
    fun <A, B> Parser<A>.sepBeginBy(sep: Parser<B>): Parser<List<A>>
        = Parser { initialState ->
          var state = initialState
          val wordsList: MutableList<A> = mutableListOf()
          while (true) {
            // The separator and the element are parsed as one step, so a separator with no element
            // after it is not consumed.
            val nextState = sep.then(this)._parse(state)
            val result = nextState.result
            when (result) {
              is Result.Failure -> break
              is Result.Success -> {
                wordsList += result.value
                state = nextState.state
              }
            }
          }
          withResult(state, wordsList.toList())
        }

    /**
     * Same loop as sepBeginBy, with a check afterwards that at least one pair matched.
     */
    fun <A, B> Parser<A>.sepBeginBy1(sep: Parser<B>): Parser<List<A>>
        = Parser { initialState ->
      var state = initialState
      val wordsList: MutableList<A> = mutableListOf()
      while (true) {
        val nextState = sep.then(this)._parse(state)
        val result = nextState.result
        when (result) {
          is Result.Failure -> break
          is Result.Success -> {
            wordsList += result.value
            state = nextState.state
          }
        }
      }
      // With zero matches the error is placed at the unchanged start position.
      if (wordsList.size >= 1) {
        withResult(state, wordsList.toList())
      } else {
        withError(state,
            ParseError.expectedButGot(
                state.lineNumber,
                state.columnNumber,
                "sepBeginBy",
                ""))
      }
    }


    /* INDIVIDUAL CHARACTERS */
    /**
     * Fails with an end-of-input error if the input is empty.
     */
    fun char_(c: Char): Parser<Char>
        = Parser {
      val (remainingInput, _, lineNumber, columnNumber) = it
      val done: ParserState<Char>
      // Empty input fails at the current position without touching the input.
      if (it.remainingInput.isEmpty()) {
        done = ParserState(it.remainingInput, Result.Failure(ParseError.endOfInput(lineNumber, columnNumber)))
      } else {
        val s1 = it.remainingInput.substring(1, it.remainingInput.length)
        if (it.remainingInput.first() == c) {
          // Matching '\n' moves to the next line and resets the column to 1; any other character
          // advances the column by one.
          val newLineNumber = if (it.remainingInput.first() == '\n') lineNumber + 1 else lineNumber
          val newColumnNumber = if (it.remainingInput.first() == '\n') 1 else columnNumber + 1
          done = ParserState(s1, Result.Success(c), newLineNumber, newColumnNumber)
        } else {
          // A mismatch reports the expected and actual characters, with the line and column where
          // the mismatch was found.
          done = ParserState(s1, Result.Failure(ParseError.expectedButGot(lineNumber, columnNumber, c.toString(), remainingInput.first().toString())))
        }

      }
      done
    }

    /**
     * Matches one char that is not in the given string.
     */
    fun notOneOf(s: String): Parser<Char> = Parser {
      val (remainingInput, _, lineNumber, columnNumber) = it
      val done: ParserState<Char>
      if (remainingInput.isEmpty()) {
        done = ParserState(remainingInput, Result.Failure(ParseError.endOfInput(lineNumber, columnNumber)))
      } else {
        val matchedChar = remainingInput.first()
        // The input string is used as a set of excluded characters, so notOneOf(" \t\n") accepts
        // any character except those three.
        if (matchedChar !in s) {
          val newLineNumber = if (matchedChar == '\n') lineNumber + 1 else lineNumber
          val newColumnNumber = if (matchedChar == '\n') 1 else columnNumber + 1
          done = ParserState(remainingInput.subSequence(1, remainingInput.length).toString(), Result.Success(matchedChar), newLineNumber, newColumnNumber)
        } else {
          // The rejected character is named in the error along with the full excluded set.
          done = ParserState(remainingInput.subSequence(1, remainingInput.length).toString(), Result.Failure(ParseError.expectedNotOneOf(lineNumber, columnNumber, s, matchedChar)))
        }
      }
      done
    }

    /**
     * Matches one char from the given string or gives a ParseError if there is no match.
     */
    fun oneOf(s: String): Parser<Char> = Parser {
      val (remainingInput, _, lineNumber, columnNumber) = it
      val done: ParserState<Char>
      if (remainingInput.isEmpty()) {
        done = ParserState(remainingInput, Result.Failure(ParseError.endOfInput(lineNumber, columnNumber)))
      } else {
        val matchedChar = remainingInput.first()
        // Same position rules as char_; oneOf("+-") on "-5" gives '-' and leaves "5".
        if (matchedChar in s) {
          val newLineNumber = if (matchedChar == '\n') lineNumber + 1 else lineNumber
          val newColumnNumber = if (matchedChar == '\n') 1 else columnNumber + 1
          done = ParserState(remainingInput.subSequence(1, remainingInput.length).toString(), Result.Success(matchedChar), newLineNumber, newColumnNumber)
        } else {
          done = ParserState(remainingInput.subSequence(1, remainingInput.length).toString(), Result.Failure(ParseError.expectedOneOf(lineNumber, columnNumber, s, matchedChar)))
        }
      }
      done
    }

    /**
     * Tries to parse the char c. If it is not matched, returns default without consuming input.
     */
    fun optional(c: Char, default: Char?): Parser<Char?> {
      // Char? lets the default be null, which a caller can use to tell that nothing matched.
      return Parser { inputState ->
        val nextState = char_(c).map<Char, Char?> { x -> x }._parse(inputState)
        val result = nextState.result
        when (result) {
          is Result.Failure -> {
            // On a mismatch, or on empty input, the original input and position are kept and
            // default is returned as a success.
            ParserState(inputState.remainingInput, Result.Success(default), inputState.lineNumber, inputState.columnNumber)
          }
          is Result.Success -> {
            nextState
          }
        }
      }
    }

    /**
     * Identical to optional.
     */
    fun otherwise(c: Char, default: Char?): Parser<Char?>
        = optional(c, default)



    /* STRINGS */
    fun string(s: String): Parser<String> =
        Parser {
          val (remainingInput, _, lineNumber, columnNumber) = it
          val done: ParserState<String>
          // Ensure there is more input, before manipulating it.
          if (remainingInput.isEmpty()) {
            done = ParserState(
                remainingInput,
                Result.Failure(ParseError.endOfInput(lineNumber, columnNumber)))
          } else {
            if (remainingInput.startsWith(s)) {
              // The line goes up by one for each newline inside s.
              val newLineNumber = lineNumber + s.filter { c -> c == '\n' }.length
              val lastNewline = s.indexOfLast { c -> c == '\n' }
              // Without a newline the match continues the current line.
              val newColumnNumber = if (lastNewline == -1) columnNumber + s.length else s.length - lastNewline
              // startsWith has already succeeded, so dropping s.length characters removes exactly
              // the matched text.
              val rest = remainingInput.substring(s.length, remainingInput.length)
              done = ParserState(
                  rest,
                  Result.Success(s),
                  newLineNumber,
                  newColumnNumber)
            } else {
              // The error names the whole expected string, but reports only the first character of
              // the input as what was found.
              done = ParserState(
                  remainingInput.subSequence(1, remainingInput.length).toString(),
                  Result.Failure(ParseError.expectedButGot(
                      lineNumber,
                      columnNumber,
                      s,
                      remainingInput.first().toString())))
            }
          }
          done
        }
  }
}
