package com.wellaria.app.chat.view

import androidx.appcompat.app.AppCompatActivity

/** The chat screen the chat SDK opens; its view comes with the chat issue. */
class UserDriverChatActivity : AppCompatActivity()
