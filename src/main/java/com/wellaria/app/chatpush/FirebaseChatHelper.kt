/*
 * Wraps the chat SDK for a user–driver chat: it signs in with a custom token and signs out, finds
 * a chat user locally or through a remote search, and opens UserDriverChatActivity on an existing
 * or newly created thread. Asynchronous calls run on the injected I/O scheduler and report back on
 * the main-thread scheduler. Every subscription goes into one CompositeDisposable, so dispose must
 * be called when the owner goes away, and subscriptions added after that are disposed at once. The
 * searchingUser flag allows only one remote user search at a time.
 */
package com.wellaria.app.chatpush

import android.content.Intent

import co.chatsdk.core.dao.Thread
import co.chatsdk.core.dao.User
import co.chatsdk.core.hook.HookEvent
import co.chatsdk.core.session.ChatSDK
import co.chatsdk.core.types.AccountDetails
import co.chatsdk.firebase.FirebaseAuthenticationHandler

import com.google.firebase.auth.FirebaseAuth
import com.wellaria.app.chat.view.UserDriverChatActivity

import java.util.concurrent.atomic.AtomicBoolean

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class FirebaseChatHelper(private val ioScheduler: Scheduler, private val mainThreadScheduler: Scheduler) {

    /**
     * True while a remote user search is pending; it is set when the search observable is built
     * and cleared on each terminal event.
     */
    private val searchingUser: AtomicBoolean = AtomicBoolean(false)
    private val compositeDisposable = CompositeDisposable()

    fun isSessionActive() = ChatSDK.auth().isAuthenticatedThisSession
    fun dispose() {
        compositeDisposable.dispose()
    }

    fun logout() {
        val currentUser = ChatSDK.currentUser()
        // Runs only when a user is signed in; otherwise logout does nothing.
        if (currentUser != null) {
            ChatSDK.events().impl_currentUserOff(currentUser.entityID)
            FirebaseAuth.getInstance().signOut()
            (ChatSDK.auth() as? FirebaseAuthenticationHandler)?.removeLoginInfo("auth-current-user-id")
            ChatSDK.hook().executeHook(HookEvent.DidLogout, mapOf(HookEvent.User to currentUser))
        }
    }

    fun loginWithCustomToken(token: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        var accountDetails = AccountDetails()
        accountDetails.token = token
        accountDetails.type = AccountDetails.Type.Custom
        val disposable = ChatSDK.auth()
                .authenticate(accountDetails)
                .subscribeOn(ioScheduler)
                .observeOn(mainThreadScheduler)
                .subscribe({
                    onSuccess()
                }, {
                    onFailure()
                })
        compositeDisposable.add(disposable)
    }

    fun searchUser(userEntityID: String, onSuccess: (user: User) -> Unit, onFailure: () -> Unit) {
        val userFromDb = ChatSDK.db().fetchUserWithEntityID(userEntityID)
        if (userFromDb != null) {
            onSuccess(userFromDb)
            return
        }
        // When a remote search is already running, the call returns without invoking either
        // callback.
        if (searchingUser.get()) return
        // Records whether onNext fired, so a search that completes without a result still reports
        // failure: an empty search calls onFailure from onComplete, while a found user calls
        // onSuccess once and onComplete then does nothing more.
        var success = false
        val disposable = searchFirebaseUser(userEntityID)
                .subscribeOn(ioScheduler)
                .observeOn(mainThreadScheduler)
                .subscribe({
                    success = true
                    searchingUser.set(false)
                    // The emitted search result is not used; the user is read back from the
                    // database and created there if it is missing.
                    val user = ChatSDK.db().fetchOrCreateEntityWithEntityID(User::class.java, userEntityID)
                    if (user != null) {
                        onSuccess(user)
                    } else {
                        onFailure()
                    }
                }, {
                    searchingUser.set(false)
                    onFailure()
                    Timber.e(it)
                }, {
                    searchingUser.set(false)
                    if (!success)
                        onFailure()
                })
        compositeDisposable.add(disposable)
    }

    private fun searchFirebaseUser(userEntityID: String): Observable<User> {
        searchingUser.set(true)
        return Observable.create(UserSearchOnSubscribe(userEntityID))
                .subscribeOn(ioScheduler)
    }

    fun createThreadWithUser(threadName: String, user: User, phoneNumber: String, driverName: String, plateNumber: String, orderId: String) {
        val threadWithUser = ChatSDK.db().fetchThreadWithEntityID(threadName)
        if (threadWithUser != null) {
            startChatActivityWithThreadId(threadWithUser.entityID, phoneNumber, driverName, plateNumber, orderId)
            return
        }
        // The current user may be null, hence the List<User?> parameter of createThread.
        val disposable = createThread(threadName, listOf(user, ChatSDK.currentUser()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startChatActivityWithThreadId(it.entityID, phoneNumber, driverName, plateNumber, orderId)
                }, ThreadCreateErrorConsumer)
        compositeDisposable.add(disposable)
    }

    private fun createThread(name: String, theUsers: List<User?>): Single<Thread> {
        return Single.create(ThreadCreateOnSubscribe(theUsers, name))
                .map(ThreadCreateMapper)
                .subscribeOn(Schedulers.single())
    }

    private fun startChatActivityWithThreadId(threadEntityId: String, phoneNumber: String, driverName: String, plateNumber: String, orderId: String) {
        val chatIntent = Intent(ChatSDK.shared().context(), UserDriverChatActivity::class.java)
        chatIntent.putExtra("thread-entity-id", threadEntityId)
        chatIntent.putExtra("phone", phoneNumber)
        chatIntent.putExtra("userName", driverName)
        chatIntent.putExtra("value", plateNumber)
        chatIntent.putExtra("creator-entity-id", orderId)
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
        // ChatSDK.shared().context(), which need not be an activity.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ChatSDK.shared().context().startActivity(chatIntent)
    }

    companion object {
    }
}
