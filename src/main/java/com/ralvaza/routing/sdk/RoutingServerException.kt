/*
 * General failure exception for server calls, built from a message, a cause, or both.
 */
package com.ralvaza.routing.sdk

class RoutingServerException : Exception {
    constructor(message: String) : super(message)

    constructor(throwable: Throwable) : super(throwable)

    constructor(message: String, throwable: Throwable) : super(message, throwable)
}
