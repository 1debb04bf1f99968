package com.wellaria.base.city

/** A name as the server sends it, already in the requested language. */
class Translation(val value: String = "")
