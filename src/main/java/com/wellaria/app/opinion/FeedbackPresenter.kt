/*
 * On attach, fills the contact screen with the support channels, the e-mail last sent from and the
 * profile's phone. sendFeedback checks the fields, posts them with the bearer token on an IO
 * thread and reports the outcome on the main thread.
 */
package com.wellaria.app.opinion

import android.util.Patterns
import com.wellaria.app.opinion.view.IFeedbackView
import com.wellaria.base.auth.IAuthProvider
import com.wellaria.base.local.ContactProvider
import com.wellaria.base.opinion.Feedback
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.profile.driver.DriverProfileProvider
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The contact screen: customer service's channels, and the driver's feedback, checked (a message
 * is required; an e-mail or phone given must be valid) and sent to the server.
 */
class FeedbackPresenter @Inject constructor(
    private val api: KrakenApi,
    private val auth: IAuthProvider,
    private val profiles: DriverProfileProvider,
    private val contactProvider: ContactProvider
) : AbstractPresenter<IFeedbackView, Unit>(Unit) {

    private val disposables = CompositeDisposable()

    /** The e-mail the driver last sent feedback from. */
    var email: String? = null
        private set

    override fun attach(view: IFeedbackView) {
        super.attach(view)
        contactProvider.facebookLink?.let { view.populateFacebook(it) }
        email?.let { view.populateEmail(it) }
        // The support number falls back to an empty string, and no hours are passed.
        view.populateSupport(contactProvider.supportNumber.orEmpty(), null)
        profiles.profile?.let { view.populatePhone(it.telephone) }
    }

    override fun detach() {
        disposables.clear()
        super.detach()
    }

    fun sendFeedback(email: String, phone: String, comment: String) {
        // Checks run in order and stop at the first failure. A blank comment with email "x@"
        // reports only invalidComment.
        when {
            comment.isBlank() -> view.invalidComment()
            email.isNotBlank() && !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> view.invalidEmail()
            phone.isNotBlank() && !Patterns.PHONE.matcher(phone.trim()).matches() -> view.invalidPhone()
            else -> {
                view.showProgress()
                disposables.add(api.sendFeedback("Bearer ${auth.token}", Feedback(email.trim(), phone.trim(), comment.trim()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Only a successful send updates email, so a failed send keeps the earlier
                        // value for the next attach.
                        this.email = email.trim()
                        view.feedbackSent()
                    }, { view.handleFeedbackSendError(it) }))
            }
        }
    }
}
