package com.wellaria.base.signup

/** What the registration page reports of a new driver: where they drive, their language and login. */
class SignUpCredentials(
    val country: String? = null,
    val city: String? = null,
    val language: String? = null,
    val username: String? = null,
    val password: String? = null
)
