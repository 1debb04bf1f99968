/*
 * Shows the feedback and contact screen: the fragment binds a data-binding layout to itself and a
 * FeedbackPresenter, and the presenter drives it through IFeedbackView callbacks that fill contact
 * fields, flag invalid input, and report send success or failure. Dependencies arrive by injection
 * in onAttach, the binding is created in onCreateView, the presenter is attached in setData and
 * detached in onDestroy. Every populate and result callback writes to the binding, so the
 * presenter must not call back before the view exists.
 */
package com.wellaria.app.opinion.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wellaria.app.R
import com.wellaria.app.binding.FragmentFeedbackBinding
import com.wellaria.app.opinion.FeedbackPresenter
import com.wellaria.arch.binding.Bindable
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.dialog.MessageDialog
import com.wellaria.base.local.ContactProvider
import com.wellaria.core.helper.IntentHelper
import dagger.Lazy
import javax.inject.Inject

class FeedbackFragment : AbstractFragment<Bundle>(), IFeedbackView, Bindable<FragmentFeedbackBinding> {
    /**
     * Lazy wrappers defer building each dependency until its first get(); all three are filled by
     * the inject call in onAttach.
     */
    @Inject
    lateinit var presenter: Lazy<FeedbackPresenter>
    @Inject
    lateinit var errorProvider: Lazy<ErrorProvider>
    @Inject
    lateinit var contactProvider: Lazy<ContactProvider>

    /**
     * Assigned only in onBind; any populate or feedbackSent call before onCreateView throws
     * because this lateinit field is still unset.
     */
    private lateinit var fragmentFeedback: FragmentFeedbackBinding

    override fun populateFacebook(facebook: String) {
        fragmentFeedback.setFacebook(facebook)
    }

    override fun invalidPhone() {
        MessageDialog.Builder(activity)
                .setMessage(R.string.hint_field_invalid_phone)
                .setNegativeButton(R.string.btn_ok)
                .show(childFragmentManager, TAG_INVALID_PHONE_DIALOG)
    }

    override fun getScreenName(): String {
        return SCREEN_NAME
    }

    fun onEmailClicked() {
        IntentHelper.launchEmailIntent(hostActivity, contactProvider.get().contactEmail, null, null)
    }

    /**
     * Closes the progress dialog opened by showProgress before handing the error to the shared
     * error processor, so the processor's output is not left under a spinner.
     */
    override fun handleFeedbackSendError(error: Throwable) {
        globalMessageHelper.dismissProgressDialog(childFragmentManager)
        errorProvider.get().process(requireActivity(), childFragmentManager, error)
    }

    fun onFacebookClicked() {
        IntentHelper.launchUrlIntent(hostActivity, contactProvider.get().facebookLink)
    }

    override fun hideProgress() {
    }

    fun onHotlineClicked() {
        tracker.get().trackEvent("Call CS Tapped")
        IntentHelper.launchDialIntent(hostActivity, contactProvider.get().supportNumber)
    }

    /**
     * Called when the presenter reports a successful send; it resets the email field from the
     * presenter and shows a thank-you dialog.
     */
    override fun feedbackSent() {
        globalMessageHelper.dismissProgressDialog(childFragmentManager)
        tracker.get().trackEvent("Feedback Submitted")
        globalMessageHelper.dismissProgressDialog(childFragmentManager)
        fragmentFeedback.setEmail(presenter.get().email)
        MessageDialog.Builder(this)
                .setMessage(R.string.payment_thanks_opinion)
                .setTitle(R.string.app_name)
                .setNegativeButton(R.string.btn_ok)
                .show(childFragmentManager, TAG_FEEDBACK_DIALOG)
    }

    override fun invalidComment() {
        MessageDialog.Builder(activity)
                .setMessage(R.string.hint_field_missing_comment)
                .setNegativeButton(R.string.btn_ok)
                .show(childFragmentManager, TAG_INVALID_COMMENT_DIALOG)
    }

    override fun invalidEmail() {
        MessageDialog.Builder(activity)
                .setMessage(R.string.hint_field_invalid_email)
                .setNegativeButton(R.string.btn_ok)
                .show(childFragmentManager, TAG_INVALID_EMAIL_DIALOG)
    }

    /**
     * The layout gets this fragment as click listener (onEmailClicked, onFacebookClicked,
     * onHotlineClicked) and the presenter for its bindings, then is seeded with the presenter's
     * current email.
     */
    override fun onBind(binding: FragmentFeedbackBinding) {
        fragmentFeedback = binding
        fragmentFeedback.setListener(this)
        fragmentFeedback.setPresenter(presenter.get())
        fragmentFeedback.setEmail(presenter.get().email)
    }

    override fun populateSupport(hotline: String, hours: String?) {
        fragmentFeedback.setHotline(hotline)
        fragmentFeedback.setHours(hours)
    }

    /**
     * The incoming bundle is ignored; this only links the presenter to this view.
     */
    override fun setData(data: Bundle?) {
        presenter.get().attach(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach, before onCreateView, so the Lazy fields are set by the time
        // onBind calls presenter.get().
        uiComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without the container, so the root's layout params come from the layout file
        // alone.
        val binding = FragmentFeedbackBinding.inflate(inflater)
        onBind(binding)
        bindView(binding.root, null)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the attach in setData so the presenter stops calling back into a destroyed
        // fragment.
        presenter.get().detach()
    }

    override fun showProgress() {
        globalMessageHelper.showProgressDialog(
                requireActivity(),
                childFragmentManager,
                R.string.app_name,
                R.string.info_progress_general)
    }

    override fun populatePhone(phone: String) {
        fragmentFeedback.setPhone(phone)
    }

    override fun populateEmail(email: String) {
        fragmentFeedback.setEmail(email)
    }

    companion object {
        const val SCREEN_NAME = "Feedback"
        /**
         * Each dialog uses its own tag in childFragmentManager, so the different message dialogs
         * are kept apart.
         */
        private const val TAG_FEEDBACK_DIALOG = "ContactFragment_feedback_dialog"
        private const val TAG_INVALID_COMMENT_DIALOG = "ContactFragment_invalid_comment_dialog"
        private const val TAG_INVALID_PHONE_DIALOG = "ContactFragment_invalid_phone_dialog"
        private const val TAG_INVALID_EMAIL_DIALOG = "ContactFragment_invalid_email_dialog"
    }
}
