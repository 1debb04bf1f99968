package com.wellaria.base.provider.scope

import javax.inject.Qualifier

/** Marks the store kept on the device. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Local
