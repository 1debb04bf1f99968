package com.wellaria.app.chatpush

import co.chatsdk.core.dao.User
import co.chatsdk.core.session.ChatSDK
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Looks the chat user [userEntityID] up in the chat backend: emits the user if found, then completes. */
class UserSearchOnSubscribe(private val userEntityID: String) : ObservableOnSubscribe<User> {
    override fun subscribe(emitter: ObservableEmitter<User>) {
        ChatSDK.search().usersForIndex(userEntityID).subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
    }
}
