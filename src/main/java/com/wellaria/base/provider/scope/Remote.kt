package com.wellaria.base.provider.scope

import javax.inject.Qualifier

/** Marks the store that talks to the server. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Remote
