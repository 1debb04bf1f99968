package com.wellaria.base.config

/** The hosts of one environment; [krakenApiFQDN] is the Kraken REST API's base URL. */
class ApiConfiguration(val krakenApiFQDN: String)
