/*
 * Starts a Branch session when the activity was launched with a data URI, and its callback does
 * two things. reportAcquisition sends the referring parameters to analytics once per instance. On
 * success, handleDeepLink reads the referring link and saves its ref_code query value to
 * AppPreference. isTracked is the shared flag that stops a repeat report.
 */
package com.wellaria.arch.provider

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.wellaria.base.analytics.AnalyticsProvider
import com.wellaria.base.local.AppPreference
import dagger.Lazy
import io.branch.referral.Branch
import io.branch.referral.Branch.BranchReferralInitListener
import io.branch.referral.BranchError
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import javax.inject.Inject

class MarketingProvider @Inject constructor(
    private val activity: FragmentActivity,
    private val analyticsProvider: Lazy<AnalyticsProvider>,
    private val appPreference: Lazy<AppPreference>
) {

    /**
     * Set only after an error-free callback, so a failed session leaves it false and a later
     * success can still report.
     */
    var isTracked: Boolean = false
        private set

    fun registerBranch() {
        val intent: Intent? = activity.intent
        // Without a data URI no session is started and nothing is tracked.
        intent?.data?.let { uri ->
            val branchReferralInitListener =
                BranchReferralInitListener { referringParams, error ->
                    reportAcquisition(error, referringParams)
                    if (error == null) {
                        handleDeepLink(referringParams)
                    } else {
                        Timber.e("registerBranch: error [$error]")
                    }
                }

            Branch.getInstance().initSession(branchReferralInitListener, uri, activity)
        }
    }

    private fun handleDeepLink(referringParams: JSONObject?) {
        try {
            // Params without ~referring_link make getString throw, which is caught below; null
            // params parse an empty Uri, which has no ref_code.
            val referringLink: Uri = Uri.parse(referringParams?.getString("~referring_link") ?: "")
            // get referral code from referringLink
            handleMasterReferralCode(referringLink)

        } catch (e: JSONException) {
            Timber.e(e, "handleDeepLink: referringParams JSONException")
        }
    }
    private fun handleMasterReferralCode(referringLink: Uri) {
        // if referral code contain ref_code
        if (!referringLink.getQueryParameter("ref_code").isNullOrBlank()) {
            appPreference.get()
                .setLatestReceivedDriverReferralCode(referringLink.getQueryParameter("ref_code"))
        }
    }
    private fun reportAcquisition(error: BranchError?, referringParams: JSONObject?) {
        // Error callbacks are never reported, and only the first successful one is.
        if (error != null || isTracked) return

        isTracked = true
        analyticsProvider.get().reportAcquisition(referringParams)
    }
}
