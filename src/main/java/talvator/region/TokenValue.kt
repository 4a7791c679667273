/*
 * Pairs a Token with a value that may be null, as a TokenBase.
 */
package talvator.region

class TokenValue(val token: Token, val value: Any?) : TokenBase()
