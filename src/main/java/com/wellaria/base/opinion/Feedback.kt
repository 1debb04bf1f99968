package com.wellaria.base.opinion

/** What the driver sends customer service from the contact screen. */
class Feedback(val email: String?, val phone: String?, val comment: String)
