package com.wellaria.base.constants

/** Error codes the server and Google's geofencing answer with. */
object Codes {
    /** The server's codes for a session it no longer accepts. */
    @JvmField
    val AUTH_INVALID_SESSION_CODE: Set<String?> = setOf("invalid_session")
}
