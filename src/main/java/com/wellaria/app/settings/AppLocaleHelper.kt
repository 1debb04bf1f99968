package com.wellaria.app.settings

import com.wellaria.base.city.City
import com.wellaria.base.city.Country
import com.wellaria.base.local.AppPreference
import java.util.Locale

/** Moves the app to another country and city, and the language the driver reads it in. */
class AppLocaleHelper(private val preference: AppPreference) {

    class LocaleConfig(val country: Country, val city: City, val locale: Locale)

    /** The config for [city] of [country] in [language] (the current language when none is given). */
    fun getLocaleConfig(country: Country, city: City, language: String?): LocaleConfig? =
        LocaleConfig(country, city, Locale(language?.takeIf { it.isNotBlank() } ?: preference.currentLanguage, country.id))

    /** Keeps [config] as the driver's country, city and language; the graph must be rebuilt after. */
    fun applyLocaleConfig(config: LocaleConfig) {
        preference.currentCountry = config.country.id
        preference.currentCity = config.city.id
        preference.currentLanguage = config.locale.language
        preference.isLocaleSet = true
    }
}
