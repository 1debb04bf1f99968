package com.wellaria.remote.network.api

/** The referral code a driver connects to its master with. */
class ReferralCodeBody(val code: String)
