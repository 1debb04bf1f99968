package com.wellaria.arch

/** Where a screen's server request is. */
enum class LoadingState { NOT_STARTED, LOADING, SUCCESS, FAIL }
