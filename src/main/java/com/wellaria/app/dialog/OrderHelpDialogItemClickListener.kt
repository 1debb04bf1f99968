package com.wellaria.app.dialog

/** What the order help sheet (OrderHelpBottomSheetDialog) offers: cancel the order, call support, live chat. */
interface OrderHelpDialogItemClickListener {
    fun onOrderCancelClicked()

    fun onCallCsClicked()

    fun onLiveChatClicked()
}
