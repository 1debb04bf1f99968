package com.wellaria.base.api

/** The result of a call that answers nothing. */
object NoOpResult
