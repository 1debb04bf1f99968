package com.wellaria.base.provider.module

import dagger.Module
import dagger.Provides
import okhttp3.Interceptor
import timber.log.Timber

/** The network log interceptor and the log tree. */
@Module
class LogModule(private val interceptor: Interceptor) {

    @Provides
    fun interceptor() = interceptor

    @Provides
    fun logTree(): Timber.Tree = Timber.DebugTree()
}
