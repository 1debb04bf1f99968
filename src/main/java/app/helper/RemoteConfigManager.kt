/*
 * Reads feature flags from Firebase Remote Config, building each key from a fixed prefix plus, in
 * debuggable builds, the uppercased environment name. Construction sets the fetch interval and
 * bundled defaults, then starts a fetch. Some flags are read as booleans; others parse a string as
 * an int and compare it to a fixed limit.
 */
package app.helper

import android.annotation.SuppressLint

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.wellaria.app.R
import com.wellaria.base.config.ConfigurationManager

class RemoteConfigManager(private val configurationManager: ConfigurationManager) {
    private val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        // Fetches requested within an hour of the last successful one reuse cached values.
        firebaseRemoteConfig.setConfigSettings(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build())
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
        refreshConfig()
    }

    fun isOrderNotificationEnabled(): Boolean = firebaseRemoteConfig.getBoolean(getPrefixedKey("ORDER_NOTIFICATION"))

    fun isOrderRejectionEnabled(): Boolean = isKeyVersionSupported("ORDER_REJECTION")

    fun refreshConfig() {
        // Asynchronous and its result is ignored, so getters return defaults or older activated
        // values until it completes.
        firebaseRemoteConfig.fetchAndActivate()
    }

    @SuppressLint("DefaultLocale")
    fun getUpperCaseEnvironment(): String = configurationManager.environment.toUpperCase()

    fun isCampaignFinalEnabled(): Boolean = isKeyVersionSupported("CAMPAIGN_FINAL")

    fun isRatingExperienceEnabled(): Boolean = firebaseRemoteConfig.getBoolean(getPrefixedKey("RATING_EXPERIENCE"))

    fun isHelpGenesysEnabled(): Boolean = isKeyVersionSupported("HELP_GENESYS")

    fun isTrainingEnrollEnabled(): Boolean = firebaseRemoteConfig.getBoolean(getPrefixedKey("TRAINING_ENROLL"))

    fun isUserChatEnabled(): Boolean = firebaseRemoteConfig.getBoolean(getPrefixedKey("USER_CHAT"))

    // Enabled when the remote value parses as an int no greater than 855
    private fun isKeyVersionSupported(remoteKey: String): Boolean {
        // A missing or non-numeric value gives null, so the flag is off.
        val number = firebaseRemoteConfig.getString(getPrefixedKey(remoteKey)).toIntOrNull()
        return number != null && 855 >= number
    }

    /**
     * With environment "qa" in a debuggable build, "USER_CHAT" becomes "DRIVER_USER_CHAT_QA";
     * otherwise it becomes "DRIVER_USER_CHAT".
     */
    fun getPrefixedKey(key: String): String {
        return if (configurationManager.appConfiguration.isDebuggable) {
            "DRIVER_" + key + "_" + getUpperCaseEnvironment()
        } else {
            "DRIVER_" + key
        }
    }
}
