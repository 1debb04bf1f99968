/*
 * Shows the cached welcome dialog at most once per welcome-info version. showWelcomeInfo reloads
 * the info from the cache and compares its version with the last acknowledged version stored in
 * preferences. The stored version advances only when the positive button is pressed, so closing
 * the dialog any other way leaves it eligible to appear again.
 */
package com.wellaria.arch.provider

import android.content.SharedPreferences
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.wellaria.app.R
import com.wellaria.app.welcome.view.WelcomeInfoDialog
import com.wellaria.base.cache.Cache
import com.wellaria.base.cache.WelcomeInfo
import com.wellaria.base.city.Settings
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.OnClickListener
import com.wellaria.base.provider.scope.Value
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.core.utils.ValidationUtils
import dagger.Lazy
import java.util.Locale
import javax.inject.Inject

class WelcomeInfoProvider @Inject constructor(
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager,
    locale: Locale,
    settings: Settings,
    @Value(4) private val userCountryPreference: SharedPreferences,
    private val cache: Lazy<Cache>,
    private val userProfileProvider: Lazy<DriverProfileProvider>
) {

    private var welcomeInfo: WelcomeInfo? = null

    /**
     * A value of -1 means no version has been acknowledged yet. commit() writes synchronously.
     */
    private var lastShownWelcomeInfoVersion: Int
        get() = userCountryPreference.getInt(KEY_LAST_WELCOME_INFO_VERSION, -1)
        set(welcomeInfoVersionShown) {
            userCountryPreference.edit().putInt(KEY_LAST_WELCOME_INFO_VERSION, welcomeInfoVersionShown).commit()
        }

    /**
     * Example: stored 3 with cached version 3 means no dialog, while cached version 4 shows it. If
     * nothing is stored or the info is null, this is false, and showWelcomeInfoDialog then returns
     * null.
     */
    private val isWelcomeInfoShown: Boolean
        get() = (lastShownWelcomeInfoVersion > -1) && (welcomeInfo != null) && welcomeInfo?.version!! <= lastShownWelcomeInfoVersion

    /**
     * Returns null without showing anything when the button text, url or target is missing.
     * Otherwise it returns the dialog from show().
     */
    private fun showWelcomeInfoDialog(): AbstractDialog<*>? {
        val info = welcomeInfo ?: return null
        if (info.buttonText.isNullOrEmpty() || info.url.isNullOrEmpty() || info.target.isNullOrEmpty()
        ) {
            return null
        }
        return welcomeInfo?.let {
            val builder = WelcomeInfoDialog.Builder(activity)
            builder.setWelcomeInfo(it)
            builder
                .setPositiveButton(ValidationUtils.getString(info.buttonText, activity.getString(R.string.btn_ok)))
                .setOnPositiveListener(object : OnClickListener {
                    override fun onClick(dialog: DialogFragment) {
                        // Reads the field at click time, so it records the most recently loaded
                        // version.
                        lastShownWelcomeInfoVersion = welcomeInfo!!.version
                    }
                })
                .show(fragmentManager, TAG_WELCOME_INFO_DIALOG)
        }
    }

    fun showWelcomeInfo(): AbstractDialog<*>? {
        welcomeInfo = cache.get().welcomeInfo
        return if (!isWelcomeInfoShown) showWelcomeInfoDialog() else null
    }

    companion object {
        private const val TAG_WELCOME_INFO_DIALOG = "WelcomeInfoDialog"
        private const val KEY_LAST_WELCOME_INFO_VERSION = "key_last_welcome_info_version"
    }
}
