package com.wellaria.app.history

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.app.history.view.OrderExperienceCommentsFragment
import com.wellaria.arch.activity.AbstractUserActivity

class OrderExperienceCommentsActivity: AbstractUserActivity() {
    override fun setToolBar() {
        super.setToolBar()
        toolbar?.setNavigationIcon(R.drawable.ic_icon_cancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_experience_comments)
        setupToolbar(savedInstanceState,getString(R.string.experience_comments_screen_title) )

        // Without extras no fragment is added, leaving the container empty; a missing order id or
        // reason becomes an empty string and a missing rating becomes 0. A recreated screen keeps
        // the fragment the manager restores.
        if (savedInstanceState == null) intent.extras?.let {
            val orderId = it.getString("order_id") ?: ""
            val rating = it.getInt("rating")
            val reason = it.getString("reason")?: ""
            val fragment = OrderExperienceCommentsFragment.newInstance(orderId, rating, reason)
            supportFragmentManager.beginTransaction().add(R.id.container_fragment, fragment, "_other_rating").commit()
        }
    }
}
