package com.wellaria.app.launcher.view

/** The launcher keeps no state between views yet. */
class LauncherViewState
