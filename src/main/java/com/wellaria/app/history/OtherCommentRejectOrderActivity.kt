package com.wellaria.app.history

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.app.history.view.OtherCommentOrderRejectFragment
import com.wellaria.arch.activity.AbstractUserActivity

class OtherCommentRejectOrderActivity : AbstractUserActivity() {

    override fun setToolBar() {
        super.setToolBar()
        toolbar?.setNavigationIcon(R.drawable.ic_icon_cancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_experience_comments)
        setupToolbar(savedInstanceState, getString(R.string.other_reason_title) )
        // Without extras nothing is added; a missing order id or reason id is passed on as an
        // empty string. A recreated screen keeps the fragment the manager restores.
        if (savedInstanceState == null) intent.extras?.let {
            val orderId = it.getString("order_id") ?: ""
            val reasonId = it.getString("reason_id") ?: ""
            val fragment = OtherCommentOrderRejectFragment.newInstance(orderId, reasonId)
            supportFragmentManager.beginTransaction().add(R.id.container_fragment, fragment, "_other_comment_reject_order").commit()
        }
    }

}
