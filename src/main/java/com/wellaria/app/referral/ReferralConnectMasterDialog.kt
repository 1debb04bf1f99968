/*
 * Builds a non-cancelable alert whose message starts as a progress note and becomes the master's
 * name and phone once the view model delivers them. OK is enabled only while loading has
 * succeeded, and a failed load dismisses the dialog. The buttons forward to confirm and cancel.
 */
package com.wellaria.app.referral

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.wellaria.app.R
import com.wellaria.arch.LoadingState
import com.wellaria.arch.activity.AbstractActivity
import javax.inject.Inject

/**
 * Offers to link the driver to the master of the kept referral code (ReferralConnectMasterViewModel):
 * shows the master once looked up; confirm links, cancel forgets the code. An unknown code closes it.
 */
class ReferralConnectMasterDialog : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ReferralConnectMasterViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        (requireActivity() as AbstractActivity).getUserUIComponent().inject(this)
        // Scoping the view model to the activity lets it outlive a recreated dialog, so a restored
        // dialog reuses the master already loaded.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ReferralConnectMasterViewModel::class.java)
        isCancelable = false
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.referral_connect_master_title)
            .setMessage(R.string.info_progress_general)
            .setPositiveButton(R.string.btn_ok) { _, _ -> viewModel.confirm() }
            .setNegativeButton(R.string.btn_cancel) { _, _ -> viewModel.cancel() }
            .create()
        viewModel.masterInfo.observe(this, Observer {
            dialog.setMessage(getString(R.string.referral_connect_master_message, it.name, it.phoneNumber))
        })
        viewModel.masterInfoLoadingState.observe(this, Observer {
            if (it == LoadingState.FAIL) dismiss()
            // getButton returns null until the dialog is shown, hence the ?. on it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = it == LoadingState.SUCCESS
        })
        // Loading only on a fresh start keeps a recreated dialog from asking the server again.
        if (savedInstanceState == null) viewModel.loadMasterInfo()
        return dialog
    }

    companion object {
        const val TAG = "ReferralConnectMasterDialog"
    }
}
