package com.wellaria.base.signup

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wellaria.base.local.AppPreference
import java.io.File

/** Where the verification form keeps its drafts (each driver's own): the entered values, and the photos' cached copies. */
class RegistrationProvider(private val context: Context, private val gson: Gson, private val preference: AppPreference) {

    private val preferences = context.getSharedPreferences("wellaria_registration", Context.MODE_PRIVATE)

    var verificationFieldInputtedValues: Map<String, DriverVerificationInputtedValue>
        get() = preferences.getString(KEY_INPUTTED_VALUES + preference.driverNumber, null)
            ?.let { gson.fromJson(it, object : TypeToken<Map<String, DriverVerificationInputtedValue>>() {}.type) }
            ?: emptyMap()
        set(value) = preferences.edit().putString(KEY_INPUTTED_VALUES + preference.driverNumber, gson.toJson(value)).apply()

    /** The folder of the driver's cached photos (or their thumbnails). */
    fun getUploadCachePath(driverId: String?, isThumbnail: Boolean): String =
        File(context.cacheDir, "upload/${driverId ?: "unknown"}/${if (isThumbnail) "thumbnail" else "full"}").path

    /** The cache file [name] of the driver's photos, its folder made. */
    fun getUploadCacheFile(name: String, driverId: String?, isThumbnail: Boolean): File =
        File(getUploadCachePath(driverId, isThumbnail), name).also { it.parentFile?.mkdirs() }

    /** The file name a field's photo is kept under; "" for a field with no key. */
    fun getNameToSave(key: String): String = if (key.isBlank()) "" else "$key.jpg"

    fun getFileIfExist(path: String): File? = File(path).takeIf { it.isFile }

    companion object {
        private const val KEY_INPUTTED_VALUES = "key_verification_inputted_values_"
    }
}
