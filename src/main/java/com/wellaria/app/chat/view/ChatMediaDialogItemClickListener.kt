package com.wellaria.app.chat.view

import co.chatsdk.core.interfaces.ChatOptionsDelegate

/** Where the chat's picture comes from: the camera or the library. */
interface ChatMediaDialogItemClickListener : ChatOptionsDelegate {
    fun onCameraClick()

    fun onLibraryClick()
}
