package com.wellaria.remote.kraken.driverorder

/** The Kraken driver-order API (same "v3/" base URL as KrakenApi). Its endpoints come with the issue that brings their callers. */
interface DriverOrderApi
