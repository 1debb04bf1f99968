/*
 * Runs the storage-permission check around picking a verification image. One shared field holds
 * the image key of the pending request. pickImage either picks at once, or stores the key and asks
 * through the fragment's permissionsHelper, after a rationale when one is wanted. The fragment
 * must pass its permission result to onRequestPermissionsResult, which picks with the stored key
 * on a grant and clears the key afterwards.
 */
package com.wellaria.app.signup.view

import android.Manifest
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

/**
 * Asks for the storage permission before DriverVerificationFragment picks a photo, as
 * PermissionsDispatcher would generate it: granted → pickImage; a rationale first when Android
 * wants one; denied → onPermissionDenied; denied for good → onPermissionPermanentlyIgnored.
 */
object DriverVerificationPermissions {

    private const val REQUEST_PICK_IMAGE = 7
    private val PERMISSION_PICK_IMAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * One slot for the whole app: a second request before the result arrives replaces the first
     * key.
     */
    private var pendingImageKey: String? = null

    fun pickImage(target: DriverVerificationFragment, imageKey: String) {
        val activity = target.requireActivity()
        if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_PICK_IMAGE)) {
            target.pickImage(imageKey)
        } else {
            pendingImageKey = imageKey
            // The key is stored before either path, because both may end in the permission request
            // whose result reads it.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_PICK_IMAGE)) {
                target.onPermissionRationaleRequested(PickImageRequest(target))
            } else {
                target.permissionsHelper.request(REQUEST_PICK_IMAGE, *PERMISSION_PICK_IMAGE)
            }
        }
    }

    fun onRequestPermissionsResult(target: DriverVerificationFragment, requestCode: Int, grantResults: IntArray) {
        // Results for other request codes are ignored and leave the pending key in place.
        if (requestCode != REQUEST_PICK_IMAGE) return
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> pendingImageKey?.let { target.pickImage(it) }
            // After a denial, when Android wants no rationale, the user has chosen not to be asked
            // again.
            !PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_PICK_IMAGE) ->
                target.onPermissionPermanentlyIgnored()
            else -> target.onPermissionDenied()
        }
        pendingImageKey = null
    }

    private class PickImageRequest(target: DriverVerificationFragment) : PermissionRequest {
        /**
         * Held weakly, so a rationale that outlives the fragment does not keep it alive; once the
         * fragment is gone, proceed and cancel do nothing.
         */
        private val weakTarget = WeakReference(target)

        override fun proceed() {
            weakTarget.get()?.permissionsHelper?.request(REQUEST_PICK_IMAGE, *PERMISSION_PICK_IMAGE)
        }

        override fun cancel() {
            weakTarget.get()?.onPermissionDenied()
        }
    }
}
