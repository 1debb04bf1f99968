package com.wellaria.arch.module

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** The app's Glide set-up (the defaults); Glide's compiler makes GlideApp from it. */
@GlideModule
class WellariaGlideModule : AppGlideModule()
