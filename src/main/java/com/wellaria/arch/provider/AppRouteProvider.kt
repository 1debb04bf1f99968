/*
 * Maps a WelcomeInfo onto a screen start: its texts fill a result Builder, or its url and title go
 * to the web page builder.
 */
package com.wellaria.arch.provider

import android.app.Activity
import android.content.Intent
import com.wellaria.app.result.Builder
import com.wellaria.app.result.ResultActivity
import com.wellaria.arch.webpage.WebPageActivity
import com.wellaria.base.cache.WelcomeInfo
import javax.inject.Inject

/** Opens the screen a welcome page's target names: RESULT the confirm step, any other its url. */
class AppRouteProvider @Inject constructor(private val activity: Activity) {

    fun navigate(welcomeInfo: WelcomeInfo) {
        // Only the exact, case-sensitive string RESULT picks the result screen; any other target
        // falls to the url.
        if (welcomeInfo.target == "RESULT") {
            val builder = Builder().apply {
                title = welcomeInfo.title
                subTitle = welcomeInfo.description
                button = welcomeInfo.actionButtonText
                secondary = welcomeInfo.dismissButtonText
            }
            activity.startActivity(Intent(activity, ResultActivity::class.java).putExtra("key_builder", builder))
        } else {
            // With a null url nothing opens.
            welcomeInfo.url?.let { WebPageActivity.Builder(activity).setTitle(welcomeInfo.title).setUrl(it).start() }
        }
    }
}
