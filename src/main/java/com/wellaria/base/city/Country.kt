package com.wellaria.base.city

class Country(
    val id: String = "",
    val name: Translation = Translation(),
    /** The language the country's names and texts use, e.g. "en". */
    val locale: String = "",
    val cities: List<City> = emptyList(),
    val chatSdkDatabaseUrl: String? = null,
    val freshchatAppId: String? = null,
    val freshchatAppKey: String? = null
)
