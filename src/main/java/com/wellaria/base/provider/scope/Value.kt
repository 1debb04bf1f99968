package com.wellaria.base.provider.scope

import javax.inject.Qualifier

/** Tells apart bindings of one type by number; `@Value(0) SharedPreferences` are the global ones. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Value(val value: Int)
