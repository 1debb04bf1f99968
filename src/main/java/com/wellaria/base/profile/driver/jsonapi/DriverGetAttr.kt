package com.wellaria.base.profile.driver.jsonapi

/** The driver's state on the server: on duty or not, and the terms version last accepted. */
class DriverGetAttr(
    val isAvailable: Boolean = false,
    val termsConditionsVersion: Int = 0
)
