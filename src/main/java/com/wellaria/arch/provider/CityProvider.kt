package com.wellaria.arch.provider

import android.content.Context

/** Gives the helpers the city the app runs for; no helper reads it yet. */
class CityProvider(val context: Context)
