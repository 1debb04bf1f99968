/*
 * Declares what the verification presenter asks of its form: progress and submit states, the
 * fields split into non-image and image lists, and error outcomes.
 */
package com.wellaria.app.signup.view

import com.wellaria.app.signup.model.DriverVerificationInputtedValueObservable
import com.wellaria.base.signup.DriverInfoVerificationRecordsFormat

/** The verification form, as DriverVerificationPresenter drives it. */
interface IDriverVerificationView {
    fun showProgress()

    fun hideProgress()

    fun showFields(
        nonImageFields: List<DriverInfoVerificationRecordsFormat>,
        imageFields: List<DriverInfoVerificationRecordsFormat>,
        fieldInputtedValues: Map<String, DriverVerificationInputtedValueObservable>
    )

    /**
     * Tells the form that the image for one field key is cached, and passes that field's format
     * and the current inputted values.
     */
    fun onUploadImageCached(
        key: String,
        recordsFormat: DriverInfoVerificationRecordsFormat,
        inputtedValues: Map<String, DriverVerificationInputtedValueObservable>
    )

    fun showSubmitting()

    fun showSubmitSuccess()

    fun showSubmitError()

    fun handleRetrieveFieldsError(error: Throwable)

    fun finishWithError()
}
