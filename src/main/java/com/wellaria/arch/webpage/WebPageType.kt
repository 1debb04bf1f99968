package com.wellaria.arch.webpage

/** Which fragment WebPageActivity shows; it travels in the extras as its ordinal. */
enum class WebPageType {
    NORMAL,
    GENESYS_CHAT
}
