package com.wellaria.base.city

import com.wellaria.base.cache.WelcomeInfo

/** The country and city the driver works in. */
class Settings(
    val country: Country = Country(),
    val city: City = City(),
    val welcomeInfo: WelcomeInfo? = null,
    val welcomeInfos: List<WelcomeInfo>? = null
)
