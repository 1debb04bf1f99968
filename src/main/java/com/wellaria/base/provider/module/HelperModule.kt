/*
 * Hands the CityProvider given at construction to the Dagger graph unchanged.
 */
package com.wellaria.base.provider.module

import com.wellaria.arch.provider.CityProvider
import dagger.Module
import dagger.Provides

@Module
class HelperModule(private val cityProvider: CityProvider) {

    @Provides
    fun cityProvider() = cityProvider
}
