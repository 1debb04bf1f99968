/*
 * Bottom sheet that offers camera or library as the chat media source. onCreateView inflates the
 * layout and routes both options to onClick. onClick forwards the choice to the listener and then
 * dismisses the sheet through hide. setChatMediaDialogItemClickListener must be called before any
 * click or getDelegate call, because both fields are lateinit and otherwise throw.
 */
package com.wellaria.app.chat.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import co.chatsdk.core.interfaces.ChatOptionsDelegate
import co.chatsdk.core.interfaces.ChatOptionsHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.wellaria.app.R
import com.wellaria.app.binding.DialogChatMediaBinding
import java.lang.ref.WeakReference

class ChatMediaBottomSheetDialog : BottomSheetDialogFragment(), View.OnClickListener, ChatOptionsHandler {

    private lateinit var binding: DialogChatMediaBinding

    private lateinit var listener: ChatMediaDialogItemClickListener

    /**
     * Kept weakly so this sheet does not hold its chat delegate alive; get() returns null once
     * that delegate is collected.
     */
    private lateinit var delegate: WeakReference<ChatOptionsDelegate>

    private fun bindClickListeners() {
        binding.tvCamera.setOnClickListener(this)
        binding.tvLibrary.setOnClickListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_chat_media, container, false)
        bindClickListeners()
        return binding.root
    }

    /**
     * Any view id other than the two options is still dismissed, without notifying the listener.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvCamera -> {
                listener.onCameraClick()
            }
            R.id.tvLibrary -> {
                listener.onLibraryClick()
            }
        }
        hide()
    }

    companion object {}

    /**
     * Returns false and does not display anything; the sheet is shown through the fragment's own
     * show methods instead.
     */
    override fun show(activity: Activity?): Boolean {
        return false
    }

    override fun getDelegate(): ChatOptionsDelegate? {
        return delegate.get()
    }

    override fun setDelegate(delegate: ChatOptionsDelegate?) {
        this.delegate = WeakReference(delegate)
    }

    override fun hide(): Boolean {
        dismiss()
        return true
    }

    fun setChatMediaDialogItemClickListener(listener: ChatMediaDialogItemClickListener) {
        this.listener = listener
        // The same object serves as both the strong click listener and the weakly held
        // ChatOptionsDelegate, so its type must implement both.
        this.delegate = WeakReference(listener)
    }
}
