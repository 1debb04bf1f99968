package com.wellaria.base.event.data

/** Posted when an unverified driver tries what only a verified one may do. */
class NeedDriverVerificationEvent
