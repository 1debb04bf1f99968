/*
 * Renders one WelcomeInfo page and forwards its button clicks to an injected presenter. The
 * presenter lives from onCreate to onDestroy and receives the fragment arguments in setData, which
 * hold the WelcomeInfo the activity stored under KEY_WELCOME_INFO. The IWelcomeInfoView callbacks
 * fill the views, show or hide a progress dialog, and either finish the host activity or ask it to
 * advance a page.
 */
package com.wellaria.app.welcome.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import butterknife.BindDrawable
import butterknife.BindView
import butterknife.OnClick
import com.wellaria.app.R
import com.wellaria.app.welcome.WelcomeInfoPresenter
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.module.GlideApp
import com.wellaria.base.cache.WelcomeInfo
import dagger.Lazy
import javax.inject.Inject

class WelcomeInfoFragment : AbstractFragment<WelcomeInfo>(), IWelcomeInfoView {

    @Inject
    lateinit var presenter: Lazy<WelcomeInfoPresenter>

    @BindView(R.id.ivWelcome)
    lateinit var ivWelcome: ImageView

    @BindView(R.id.tvWelcomeTitle)
    lateinit var tvWelcomeTitle: TextView

    @BindView(R.id.tvWelcomeDescription)
    lateinit var tvWelcomeDescription: TextView

    @BindView(com.wellaria.driver.india.R.id.btnConfirm)
    lateinit var btnAction: Button

    @BindView(R.id.btnCancel)
    lateinit var btnCancel: Button

    @BindDrawable(R.drawable.img_welcome_placeholder)
    lateinit var defaultImage: Drawable

    override fun getScreenName(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attach, since the presenter field is lateinit.
        uiComponent.inject(this)
        presenter.get().attach(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.get().detach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Create the view by inflating the desired layout
        val view = inflater.inflate(R.layout.fragment_welcome_info, container, false)
        // If the view is not null, we bind it. Otherwise we do nothing.
        if (view != null) {
            // Binding here fills the BindView and BindDrawable fields; the setUp methods use them.
            bindView(view, null)
        }
        return view
    }

    override fun setData(welcomeInfo: WelcomeInfo?) {
        // The parameter is unused. The presenter reads the arguments bundle instead.
        presenter.get().with(arguments)
    }

    /**
     * If the host is not a WelcomeInfoActivity, the cast gives null and nothing happens.
     */
    override fun goToNext() {
        (hostActivity as? WelcomeInfoActivity)?.showNextPage()
    }

    override fun setWelcomeInfo(welcomeInfo: WelcomeInfo) {
        setUpWelcomeImage(welcomeInfo)
        setUpActionButton(welcomeInfo)
        setUpCancelButton(welcomeInfo)
        tvWelcomeTitle.text = welcomeInfo.title
        tvWelcomeDescription.text = welcomeInfo.description
    }

    /**
     * A null target skips tracking but still finishes. Target "promo" is logged as content type
     * "promo_welcome".
     */
    override fun handledAction(target: String?) {
        target?.let {
            tracker.get().trackEvent("click_welcome_option", bundleOf("content_type" to "${target}_welcome"))
        }
        hostActivity.finish()
    }

    /**
     * The result code is set on the host before finishing, so it reaches whoever started the
     * activity.
     */
    override fun handlePodResult(resultCode: Int) {
        hostActivity.setResult(resultCode)
        hostActivity.finish()
    }

    override fun showProgress() {
        globalMessageHelper.showProgressDialog(requireActivity(), childFragmentManager, R.string.app_name, R.string.info_progress_general)
    }

    override fun hideProgress() {
        globalMessageHelper.dismissProgressDialog(childFragmentManager)
    }

    /**
     * Both fields must be non-null and non-empty. Text "Start" with a null target gives false,
     * which hides the action button.
     */
    private fun hasActionButton(welcomeInfo: WelcomeInfo): Boolean =
            welcomeInfo.actionButtonText?.isNotEmpty() == true && welcomeInfo.target?.isNotEmpty() == true

    private fun setUpWelcomeImage(welcomeInfo: WelcomeInfo) {
        // The placeholder shows while loading, and the same drawable replaces the image if the
        // load fails.
        GlideApp.with(this)
            .load(welcomeInfo.imageUrl)
            .placeholder(defaultImage)
            .error(defaultImage)
            .into(ivWelcome)
    }

    private fun setUpActionButton(welcomeInfo: WelcomeInfo) {
        if (hasActionButton(welcomeInfo)) {
            btnAction.text = welcomeInfo.actionButtonText
        } else {
            btnAction.visibility = View.GONE
        }
    }

    /**
     * The dismiss text is always applied. Only the background depends on whether an action button
     * is shown.
     */
    private fun setUpCancelButton(welcomeInfo: WelcomeInfo) {
        btnCancel.text = welcomeInfo.dismissButtonText
        btnCancel.setBackgroundResource(getCancelBackground(welcomeInfo))
    }

    /**
     * With an action button, cancel gets the flat dark style; when cancel is the only button, it
     * gets the white outline.
     */
    @DrawableRes
    private fun getCancelBackground(welcomeInfo: WelcomeInfo): Int =
            if (hasActionButton(welcomeInfo)) R.drawable.btn_selector_flat_dark
            else R.drawable.btn_selector_outline_white

    @OnClick(R.id.btnConfirm)
    fun onConfirmClicked() {
        presenter.get().performWelcomeInfoAction()
    }

    /**
     * Cancelling closes the whole welcome activity, not just this page, after logging
     * "dismiss_welcome".
     */
    @OnClick(R.id.btnCancel)
    fun onCancelClicked() {
        tracker.get().trackEvent("click_welcome_option", bundleOf("content_type" to "dismiss_welcome"))
        hostActivity.finish()
    }

    companion object {
        const val KEY_WELCOME_INFO = "key_welcome_info"
    }
}
