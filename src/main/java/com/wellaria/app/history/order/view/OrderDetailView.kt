package com.wellaria.app.history.order.view

import android.os.Bundle
import com.wellaria.base.order.VanOrder

/** A van order's detail screen (OrderDetailFragment), as OrderDetailPresenter drives it. */
interface OrderDetailView {
    fun showProgress()

    fun hideProgress()

    fun onLoadError(error: Throwable)

    fun onUpdateError(taskError: Throwable)

    fun onCancelError(cancelError: Throwable)

    fun setOrderTitle(id: String)

    fun showOrderDetails(order: VanOrder)

    /** [status] is the app's: assigning, in_process, picked_up, completed, cancelled or rejected. */
    fun updateOrderStatus(status: String, allowPoA: Boolean)

    fun setCallSwitchChecked(allowPoa: Boolean)

    fun showLoadingDialog()

    fun hideLoadingDialog()

    fun openCollectSignature(data: Bundle, reqCode: Int)
}
