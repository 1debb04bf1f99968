/*
 * Fills the dialog's title and message from a WelcomeInfo through the Builder. A tap on the
 * confirm button starts WelcomeInfoActivity and then passes the click on to the base dialog.
 */
package com.wellaria.app.welcome.view

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.wellaria.app.R
import com.wellaria.base.cache.WelcomeInfo
import com.wellaria.base.dialog.AbstractDialog
import com.wellaria.base.dialog.DialogBuilder

/** The home's welcome dialog: its title and description; its button opens the welcome pages. */
class WelcomeInfoDialog : AbstractDialog<WelcomeInfoDialog.Builder>() {

    override fun onClick(v: View) {
        if (v.id == R.id.btnConfirm) startActivity(Intent(requireContext(), WelcomeInfoActivity::class.java))
        // The base class still handles every click, the confirm button included.
        super.onClick(v)
    }

    class Builder(activity: FragmentActivity) : DialogBuilder<WelcomeInfoDialog, Builder>(activity) {

        fun setWelcomeInfo(welcomeInfo: WelcomeInfo) = setTitle(welcomeInfo.title).setMessage(welcomeInfo.description)

        /**
         * The dialog keeps this builder, which holds the title and message set through it.
         */
        override fun build() = WelcomeInfoDialog().also { it.builder = this }
    }
}
