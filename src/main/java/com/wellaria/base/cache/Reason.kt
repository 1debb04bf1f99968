package com.wellaria.base.cache

/** A reason the driver can pick (for a low rating or for rejecting an order), from the lookups. */
class Reason(val id: String = "", val reason: String = "")
