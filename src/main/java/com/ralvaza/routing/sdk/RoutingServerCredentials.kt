/*
 * Immutable username, password and site triple with value-based equality; authenticate sends the
 * username and password.
 */
package com.ralvaza.routing.sdk

data class RoutingServerCredentials(
    val username: String,
    val password: String,
    val site: String
)
