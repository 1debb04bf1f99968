/*
 * Declares what the contact screen shows: support channels, the driver's phone and e-mail, field
 * errors, progress and the send result.
 */
package com.wellaria.app.opinion.view

/** The contact screen as FeedbackPresenter drives it. */
interface IFeedbackView {
    fun populateFacebook(facebook: String)
    fun populatePhone(phone: String)
    fun populateEmail(email: String)
    fun populateSupport(hotline: String, hours: String?)
    fun invalidPhone()
    fun invalidComment()
    fun invalidEmail()
    fun feedbackSent()
    fun handleFeedbackSendError(error: Throwable)
    fun showProgress()
    fun hideProgress()
}
