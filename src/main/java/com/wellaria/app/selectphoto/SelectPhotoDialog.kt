/*
 * Shows a dialog with a library entry that opens the system content picker for images. The result
 * comes back to this fragment. A successful pick with a URI is passed as a string to the
 * activity-scoped SelectPhotoDialogViewModel, and the dialog then closes.
 */
package com.wellaria.app.selectphoto

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.R
import com.wellaria.app.dialog.SelectPhotoDialogViewModel

/** Lets the driver pick a photo from the device; the pick goes to the screen's SelectPhotoDialogViewModel. */
class SelectPhotoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because AlertDialog hosts the view.
        val view = layoutInflater.inflate(R.layout.dialog_select_photo, null)
        // The dialog stays up while the picker is open, so that the picker's result reaches it.
        view.findViewById<View>(R.id.tvLibrary).setOnClickListener {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_photo_title)
            .setView(view)
            .setNegativeButton(R.string.btn_cancel, null)
            .create()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val photo = data?.data
        // A cancelled pick, another request code or a result without a URI leaves the dialog open.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && photo != null) {
            // The ViewModel is scoped to the activity, so the screen that shares that activity's
            // store receives the URI string.
            ViewModelProvider(requireActivity())[SelectPhotoDialogViewModel::class.java].onPhotoSelected(photo.toString())
            // The result can arrive after the activity has saved its state, when a plain dismiss
            // would throw.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Distinguishes the picker's result in onActivityResult.
         */
        private const val REQUEST_PICK_PHOTO = 4001
    }
}
