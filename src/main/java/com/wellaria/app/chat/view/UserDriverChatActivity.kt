/*
 * Shows one chat thread's messages and sends text or images into it through ChatSDK, and closes
 * itself when a push says the thread's order is over. initInstance finds the thread from the
 * intent, then wires the list, pull to refresh, the input delegate and the media sheet, and
 * registers a message-received hook. Each path that can change the thread (the hook, a pull, a
 * finished send) ends in showMessages, which reloads the whole list. Sends run on the io scheduler
 * and are held in disposables; onDestroy disposes them and removes the hook. The static active
 * flag follows onResume and onPause.
 */
package com.wellaria.app.chat.view

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.chatsdk.core.dao.Message
import co.chatsdk.core.dao.Thread
import co.chatsdk.core.hook.Hook
import co.chatsdk.core.hook.HookEvent
import co.chatsdk.core.session.ChatSDK
import co.chatsdk.ui.chat.TextInputDelegate
import com.wellaria.app.R
import com.wellaria.app.binding.ChatBinding
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.base.event.push.OrderCancelledByLLMPush
import com.wellaria.base.event.push.OrderCancelledByUserPush
import com.wellaria.base.event.push.OrderRejectedByLLMPush
import com.wellaria.base.event.push.OrderTimeoutPush
import com.wellaria.base.event.push.VendorCancelledPush
import com.wellaria.base.push.type.Push
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The driver's chat with the customer of order "creator-entity-id" in chat thread
 * "thread-entity-id": the thread's messages, a text or a photo (camera or library) to send. The
 * order's cancellation or rejection closes it and says so. Opened from a notification (the thread
 * alone), its order is the thread's (named by the order's uid) and its title the customer's name.
 */
class UserDriverChatActivity : AbstractActivity(), TextInputDelegate, ChatMediaDialogItemClickListener {

    private lateinit var binding: ChatBinding
    private var thread: Thread? = null
    private val adapter = MessageAdapter()
    private val disposables = CompositeDisposable()
    /**
     * runOnUiThread lets the hook be called from any thread. It is added in initInstance and
     * removed in onDestroy, so it stops redrawing once the screen is gone.
     */
    private val received = Hook { runOnUiThread(::showMessages) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.chat)
        // The userName extra is passed on as the title; initInstance picks another title only when
        // that extra is absent.
        onInit(savedInstanceState, intent.getStringExtra("userName"))
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // If no thread is found, thread stays null: the list stays empty, and typed text and
        // picked images are dropped.
        thread = ChatSDK.db().fetchThreadWithEntityID(extras?.getString("thread-entity-id"))
        // Only when no userName came: the title is the first member who is not the current user,
        // or null when there is none.
        if (extras?.getString("userName") == null) title = thread?.users?.firstOrNull { it != ChatSDK.currentUser() }?.name
        binding.rvChat.layoutManager = LinearLayoutManager(this)
        binding.rvChat.adapter = adapter
        // A pull only reloads the thread's stored messages, so the spinner is stopped at once.
        binding.chatSwipeRefresh.setOnRefreshListener {
            showMessages()
            binding.chatSwipeRefresh.isRefreshing = false
        }
        binding.tvChatInputView.setDelegate(this)
        // The options button inside the input view opens the media sheet, which calls back
        // onCameraClick or onLibraryClick through the listener set here.
        binding.tvChatInputView.findViewById<View>(R.id.btnChatOptions).setOnClickListener {
            ChatMediaBottomSheetDialog().apply { setChatMediaDialogItemClickListener(this@UserDriverChatActivity) }
                .show(supportFragmentManager, TAG_MEDIA)
        }
        ChatSDK.hook().addHook(received, HookEvent.MessageReceived)
        showMessages()
    }

    private fun showMessages() {
        // Replaces the whole list; a null thread gives an empty one.
        adapter.messages = thread?.messages.orEmpty()
        adapter.notifyDataSetChanged()
        // Scrolls to the newest message. This is skipped on an empty list, where itemCount - 1
        // would be -1.
        if (adapter.itemCount > 0) binding.rvChat.scrollToPosition(adapter.itemCount - 1)
    }

    override fun sendMessage(text: String) {
        // With no thread, return leaves sendMessage before anything is sent.
        send(ChatSDK.thread().sendMessageWithText(text, thread ?: return))
    }

    private fun send(sending: Completable) {
        // The send runs on the io scheduler. On completion the list is reloaded on the main
        // thread, and a failure is only logged. Because it is held in disposables, onDestroy can
        // cancel a send still in flight.
        disposables += sending.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showMessages, Timber::e)
    }

    /**
     * With no output file in the intent, the camera app returns a small bitmap in the result's
     * "data" extra, which onActivityResult reads.
     */
    override fun onCameraClick() = startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA)

    override fun onLibraryClick() =
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQ_LIBRARY)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture sends nothing.
        if (resultCode != RESULT_OK) return
        val image = when (requestCode) {
            // The library returns a content URI, which is sent as its string. The camera's bitmap
            // is first written to a cache file by save, and that file's URI is sent.
            REQ_LIBRARY -> data?.data?.toString()
            REQ_CAMERA -> data?.getParcelableExtra<Bitmap>("data")?.let(::save)
            else -> null
        } ?: return
        // An unknown request code or missing data has already returned; a null thread returns
        // here.
        send(ChatSDK.thread().sendMessageWithImage(image, thread ?: return))
    }

    /** The camera's picture, kept as a file in the app's cache. */
    private fun save(bitmap: Bitmap): String {
        // The millisecond timestamp in the name, as in chat-<millis>.jpg, keeps successive photos
        // apart.
        val file = File(cacheDir, "chat-${System.currentTimeMillis()}.jpg")
        // JPEG at quality 90; use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file).toString()
    }

    /**
     * Sticky: a push posted before this activity registered with EventBus is delivered once it
     * registers, so a chat opened after its order ended closes at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCancelledByUserPush) = close(push)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderRejectedByLLMPush) = close(push)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderCancelledByLLMPush) = close(push)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: OrderTimeoutPush) = close(push)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(push: VendorCancelledPush) = close(push)

    /** The chat's order is over: say so and close. */
    private fun close(push: Push) {
        val order = intent.getStringExtra("creator-entity-id")
        // When the order extra is present, the push's orderId must equal it. Without it (opened
        // from a notification), the push's id is matched against the thread's entity ID. Pushes
        // for other orders are ignored.
        if (if (order != null) push.orderId != order else push.id != thread?.entityID) return
        Toast.makeText(this, R.string.chat_order_closed, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // One flag is shared by the whole class and read through isActive.
        active = true
    }

    override fun onPause() {
        active = false
        super.onPause()
    }

    override fun onDestroy() {
        // Removing the hook and disposing the sends before super stops callbacks from reaching a
        // destroyed screen.
        ChatSDK.hook().removeHook(received, HookEvent.MessageReceived)
        disposables.dispose()
        super.onDestroy()
    }

    /** One row a message: who wrote it and what (a photo says so). */
    private class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * showMessages replaces this list as a whole and then notifies the adapter.
         */
        var messages: List<Message> = emptyList()

        override fun getItemCount() = messages.size

        /**
         * Rows are bare TextViews built in code, all of a single view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            // Any message with an image URL shows the chat_photo text. Other messages show the
            // display name that the SDK's handler gives for their type. A missing sender leaves
            // the name empty.
            val text = if (message.imageURL != null) holder.itemView.context.getString(R.string.chat_photo)
            else ChatSDK.ui().getMessageHandler(message.messageType).displayName(message)
            (holder.itemView as TextView).text = "${message.sender?.name.orEmpty()}: $text"
        }
    }

    companion object {
        private const val TAG_MEDIA = "UserDriverChatActivity_media_dialog"
        /**
         * These request codes tell camera and library results apart in onActivityResult.
         */
        private const val REQ_CAMERA = 1
        private const val REQ_LIBRARY = 2
        private var active = false

        /** Whether the chat is in front. */
        @JvmStatic
        fun isActive() = active
    }
}
