package com.wellaria.app.chatpush

import co.chatsdk.core.dao.Thread
import co.chatsdk.core.dao.User
import co.chatsdk.core.session.ChatSDK
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

/** Creates the chat thread [name] between [users] (a missing current user is left out). */
class ThreadCreateOnSubscribe(private val users: List<User?>, private val name: String) : SingleOnSubscribe<Thread> {
    override fun subscribe(emitter: SingleEmitter<Thread>) {
        ChatSDK.thread().createThread(name, users.filterNotNull()).subscribe(emitter::onSuccess, emitter::onError)
    }
}

/** The created thread, as the chat opens it. */
object ThreadCreateMapper : Function<Thread, Thread> {
    override fun apply(thread: Thread) = thread
}

/** A thread that could not be created is logged; the chat does not open. */
object ThreadCreateErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) = Timber.e(error)
}
