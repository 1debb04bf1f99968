/*
 * Caches images for upload by loading a source path through Glide on background threads and
 * writing each result as a JPEG into files that RegistrationProvider chooses. cacheImage runs in
 * two chained stages: a full image resized to 600x800, then a 400x400 center-cropped thumbnail.
 * The registered callback then receives both absolute paths. driverId should be set before caching
 * or lookup, since it selects the cache location. getCachedImagePath finds an earlier result and
 * pairs its path with a Glide signature built from the file's modification time.
 */
package com.wellaria.app.signup.model

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import com.bumptech.glide.load.Key
import com.bumptech.glide.signature.MediaStoreSignature
import com.google.android.gms.tasks.Tasks
import com.wellaria.arch.module.GlideApp
import com.wellaria.base.signup.RegistrationProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/***
 * @param context - context to be used
 * @param registrationProvider - provides the upload cache locations
 */
open class ImageCacheHelper(
        private val context: Context,
        private val executor: Executor,
        private val registrationProvider: RegistrationProvider
) {

    /**
     * Read on the worker threads when each file is written, not when cacheImage is called.
     */
    private var driverId: String? = null

    /**
     * When unset, both images are still written, but nobody is told their paths.
     */
    private var callback: OnCacheUploadImage? = null

    fun setCallback(callback: OnCacheUploadImage) {
        this.callback = callback
    }

    fun setDriverId(driverId: String?) {
        this.driverId = driverId
    }

    fun cacheImage(path: String, name: String, key: String) {
        Tasks.call(executor, Callable {
            // submit().get() blocks the executor thread until Glide finishes; if the load or write
            // throws, the task fails and neither stage's success listener runs.
            val bitmap = GlideApp.with(context).asBitmap().load(path).override(600, 800).submit().get()
            writeBitmapToCache(bitmap, false, name)
        })
                .addOnSuccessListener { imagePath: String ->
                    Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable {
                        val bitmap = GlideApp.with(context).asBitmap().load(path).centerCrop().override(400, 400).submit().get()
                        val thumbnailPath = writeBitmapToCache(bitmap, true, name)
                        // Pairs the full image path (imagePath) with the thumbnail path, matching
                        // onImageCached's argument order.
                        Pair(imagePath, thumbnailPath)
                    }).addOnSuccessListener { paths ->
                        callback?.onImageCached(key, paths.first, paths.second)
                    }
                }
    }

    /**
     * Attempts to write the [bitmap] to [File]
     */
    private fun writeBitmapToCache(bitmap: Bitmap, isThumbnail: Boolean, name: String): String {
        val cacheFile = registrationProvider.getUploadCacheFile(name, driverId, isThumbnail)
        cacheFile.apply {
            // FileOutputStream truncates any existing file, so caching the same name again
            // replaces the earlier image. The bitmap is compressed at quality 90 in memory, then
            // written in one call.
            FileOutputStream(this).use { fos ->
                ByteArrayOutputStream().use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                    fos.write(outputStream.toByteArray())
                }
            }
        }
        return cacheFile.absolutePath
    }

    /**
     * Wrapper around [.getFileIfExist] to cater for driverId and isThumbnail
     * @param key path to check if cached
     * @return imagePath, signatureKey
     */
    open fun getCachedImagePath(key: String, isThumbnail: Boolean): Pair<String, Key>? {
        val uploadCachePath = registrationProvider.getUploadCachePath(driverId, isThumbnail)
        val nameToSave = registrationProvider.getNameToSave(key)
        val filePath = uploadCachePath + File.separator + nameToSave
        val file = registrationProvider.getFileIfExist(filePath)
        return if (file == null ) {
            null
        } else {
            // The signature changes whenever the file's lastModified time changes, so Glide treats
            // a rewritten file as a new image instead of showing a stale cached copy.
            Pair(filePath, MediaStoreSignature("", file.lastModified(), 0))
        }
    }

    interface OnCacheUploadImage {
        /**
         * Called when the [String] for a specific field is cached
         */
        fun onImageCached(key: String, newImagePath: String, newThumbnailPath: String)
    }
}
