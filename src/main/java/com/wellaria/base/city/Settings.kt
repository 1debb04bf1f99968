package com.wellaria.base.city

/** The country and city the driver works in. */
class Settings(
    val country: Country = Country(),
    val city: City = City(),
    val welcomeInfo: com.wellaria.base.cache.WelcomeInfo? = null,
    val welcomeInfos: List<com.wellaria.base.cache.WelcomeInfo>? = null
)
