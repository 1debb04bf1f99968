/*
 * Shows a bottom sheet offering three order help actions: cancel the order, call customer service,
 * or open live chat. Each click handler, reached through the binding's view variable, calls the
 * listener and then signals the view model's dismiss subject. The subscription made in
 * onCreateView turns that signal into dismiss(). The order-in-progress flag comes from the setter
 * or the saved state and is passed to the view model, which decides whether cancelling is offered.
 * Injection in onAttach must come before the view model is first read.
 */
package com.wellaria.app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.wellaria.app.R
import com.wellaria.app.databinding.DialogOrderHelpBinding
import com.wellaria.arch.activity.AbstractActivity
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class OrderHelpBottomSheetDialog : BottomSheetDialogFragment() {

    companion object

    /**
     * Filled by the injection in onAttach; the lazy viewModel delegate reads it on first access,
     * so touching viewModel before attach throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var binding: DialogOrderHelpBinding
    lateinit var listener: OrderHelpDialogItemClickListener

    val viewModel by viewModels<OrderHelpBottomSheetDialogViewModel> { viewModelFactory }

    /**
     * Must be called before the dialog's view is created, since onCreateView copies the status
     * into the view model; calling it later does not update a shown dialog. A restored dialog
     * keeps the status it was shown with.
     */
    fun setOrderHelpDialogItemClickListener(listener: OrderHelpDialogItemClickListener, orderInProgressStatus: Boolean) {
        this.listener = listener
        this.orderInProgressStatus = orderInProgressStatus
    }

    private var orderInProgressStatus = false
    private var dismissSubscription: Disposable? = null

    /**
     * The listener must already be set, or the lateinit access throws; it is notified before the
     * dismiss signal is sent.
     */
    fun onOrderCancelBtnClicked(view: View) {
        listener.onOrderCancelClicked()
        viewModel.dismissDialogSubject.onNext(Unit)
    }

    fun onCallCsBtnClicked(view: View) {
        listener.onCallCsClicked()
        viewModel.dismissDialogSubject.onNext(Unit)
    }

    fun onLiveChatClicked(view: View) {
        listener.onLiveChatClicked()
        viewModel.dismissDialogSubject.onNext(Unit)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as AbstractActivity).getUserUIComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_order_help, container, false)
        binding.tvHelpTitle.text = getString(R.string.wallet_title_support_hint, "")
        binding.lifecycleOwner = viewLifecycleOwner
        binding.view = this
        binding.viewModel = viewModel
        // On recreation the field starts as false again, so the saved value is the only source of
        // the status here.
        savedInstanceState?.let { orderInProgressStatus = it.getBoolean("order_in_progress") }
        viewModel.orderProgressStatus.value = orderInProgressStatus
        // Subscribed on every view creation and disposed with the view; the view model outlives it.
        dismissSubscription = viewModel.dismissDialogSubject.subscribe { dismiss() }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreateView.
        outState.putBoolean("order_in_progress", orderInProgressStatus)
    }

    override fun onDestroyView() {
        // Stops dismiss signals reaching a view that is gone; the next onCreateView subscribes
        // again.
        dismissSubscription?.dispose()
        super.onDestroyView()
    }
}
