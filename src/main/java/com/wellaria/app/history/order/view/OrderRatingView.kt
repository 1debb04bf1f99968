/*
 * Declares the calls OrderRatingPresenter makes on the client-rating dialog, from validation
 * feedback and progress through submitting, sharing and closing.
 */
package com.wellaria.app.history.order.view

/** The rate-the-client dialog (OrderRateClientDialog), as OrderRatingPresenter drives it. */
interface OrderRatingView {
    fun showMissingRatingError()

    fun shakeRating()

    fun dismissDialog()

    fun showProgress()

    fun hideProgress()

    fun shareApp(appLink: String)

    fun showError(throwable: Throwable)

    fun fillRating(comment: String, rating: Int)

    fun onRatingSubmitted(rating: Float, comment: String)
}
