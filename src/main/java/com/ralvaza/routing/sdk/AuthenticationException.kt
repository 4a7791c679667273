/*
 * Message-only exception; the service throws it on 400/401 responses and missing stored
 * credentials.
 */
package com.ralvaza.routing.sdk

class AuthenticationException : Exception {
    constructor(message: String) : super(message)
}
