/*
 * Runs the driver verification form: it loads field definitions and already-submitted records from
 * the remote store, builds one observable input per field key, and submits the edited values.
 * fieldInputtedValues is the shared state. populateSubmittedFields rebuilds it,
 * persistInputtedValues copies a snapshot into registrationProvider after each change, and
 * OnFormFieldChangedCallback watches it to mark fields dirty and refresh canSubmitForm. Photo
 * values arrive later, through ImageCacheHelper calling onImageCached after
 * handleSelectPhotoResult. attach has to run before fields are loaded, because field callbacks are
 * only added while onFormFieldChangedCallback is non-null. detach drops pending loads and submits.
 */
package com.wellaria.app.driververification

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.wellaria.app.signup.model.DriverVerificationInputtedValueObservable
import com.wellaria.app.signup.model.ImageCacheHelper
import com.wellaria.app.signup.view.IDriverVerificationView
import com.wellaria.app.signup.view.IDriverVerificationViewState
import com.wellaria.base.local.AppPreference
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.provider.scope.Remote
import com.wellaria.base.signup.DriverInfoVerification
import com.wellaria.base.signup.DriverInfoVerificationRecord
import com.wellaria.base.signup.DriverInfoVerificationRecordsFormat
import com.wellaria.base.signup.IDriverVerificationStore
import com.wellaria.base.signup.RegistrationProvider
import com.wellaria.base.signup.RemoteDriverVerificationStore
import dagger.Lazy
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber
import java.util.Date

class DriverVerificationPresenter(
        private val registrationProvider: Lazy<RegistrationProvider>,
        @Remote private val driverVerificationStore: Lazy<IDriverVerificationStore>,
        private val imageCacheHelper: Lazy<ImageCacheHelper>,
        private val appPreference: AppPreference,
        private val androidScheduler: Scheduler,
        private val ioScheduler: Scheduler
) : AbstractPresenter<IDriverVerificationView, IDriverVerificationViewState>(IDriverVerificationViewState()),
        ImageCacheHelper.OnCacheUploadImage {

    /**
     * Read from preferences on first use, which is in attach when it is handed to the image cache
     * helper.
     */
    private val driverId by lazy { appPreference.driverNumber }
    /**
     * True only while at least one field holds a non-blank, dirty value. It is recomputed by
     * updateSubmitFormBtnState.
     */
    val canSubmitForm = ObservableBoolean(false)

    private val compositeDisposable = CompositeDisposable()
    private val formFieldList = mutableListOf<DriverInfoVerificationRecordsFormat>()
    /**
     * Keyed by driverRegistrationInfoKey. This map instance is never reassigned; it is cleared and
     * refilled, and the same instance is passed to the view in showFields and onUploadImageCached.
     */
    private val fieldInputtedValues = mutableMapOf<String, DriverVerificationInputtedValueObservable>()
    private val submittedFieldList = mutableListOf<DriverInfoVerificationRecord>()

    /**
     * Non-null only between attach and detach; add and remove of field callbacks silently do
     * nothing while it is null.
     */
    private var onFormFieldChangedCallback: OnFormFieldChangedCallback? = null

    /**
     * Returns true when unsubmitted edits exist, meaning some field is dirty and non-blank.
     */
    fun onExitPage(): Boolean {
        persistInputtedValues()
        return checkCanSubmitForm()
    }

    fun submitForm() {
        persistInputtedValues()
        view.showSubmitting()
        // The store stream emits one record per field as it is sent, which onSubmittingNextField
        // marks as submitted and clean. It then completes or errors, and both paths persist values
        // and recompute the button state.
        val subscription = driverVerificationStore.get().submitForm(formFieldList, submittedFieldList, fieldInputtedValues.mapValues { it.value.toSerializedType() })
                .hide()
                .subscribeOn(ioScheduler)
                .observeOn(androidScheduler)
                .subscribe(::onSubmittingNextField, ::onSubmitFormError, ::onSubmitFormComplete)
        compositeDisposable += subscription
    }

    fun loadFields() {
        // Fields are fetched only while the list is empty; later calls re-render the cached lists
        // without a network call.
        if (formFieldList.isEmpty()) {
            view.showProgress()
            val subscription = driverVerificationStore.get().getFields()
                    .subscribeOn(ioScheduler)
                    .observeOn(androidScheduler)
                    .doOnSuccess(::updateFieldLists)
                    .subscribe(
                            { onLoadFieldsSuccess() },
                            ::onLoadFieldsFail
                    )
            compositeDisposable += subscription
        } else {
            onLoadFieldsSuccess()
        }
    }

    fun handleSelectPhotoResult(imageKey: String, path: String) {
        val nameToSave = registrationProvider.get().getNameToSave(imageKey)
        // An empty name means nothing is cached, so no onImageCached callback follows.
        if (nameToSave.isNotEmpty()) {
            imageCacheHelper.get().cacheImage(path, nameToSave, imageKey)
        }
    }

    override fun attach(view: IDriverVerificationView) {
        super.attach(view)
        imageCacheHelper.get().apply {
            setDriverId(this@DriverVerificationPresenter.driverId)
            setCallback(this@DriverVerificationPresenter)
        }
        // A new callback instance is made on each attach. removeFormFieldCallbacks can only detach
        // the instance current at the time it is called.
        onFormFieldChangedCallback = OnFormFieldChangedCallback()
    }

    override fun detach() {
        super.detach()
        // clear disposes the in-flight load or submit so its callbacks cannot reach a detached
        // view, and the container stays usable for the next attach.
        compositeDisposable.clear()
        onFormFieldChangedCallback = null
    }

    /**
     * Examples: a dirty field holding "abc" gives true; a dirty field holding "  " gives false;
     * only clean fields give false.
     */
    private fun checkCanSubmitForm(): Boolean {
        return fieldInputtedValues
                .filter { it.value.value.isNotBlank() }
                .filter { it.value.isDirty }
                .isNotEmpty()
    }

    private fun populateSubmittedFields() {
        // Callbacks come off the old observables before the map is cleared, so the discarded
        // objects stop persisting values.
        removeFormFieldCallbacks()
        fieldInputtedValues.clear()
        // Every key in the form starts with a blank entry, so fields that have no record still get
        // an input.
        formFieldList.onEach {
            fieldInputtedValues[it.driverRegistrationInfoKey] = DriverVerificationInputtedValueObservable(
                    key = it.driverRegistrationInfoKey
            )
        }
        // Submitted records overwrite the blank entries as submitted and not dirty; a record whose
        // key is not in the form keeps its raw value, since field is null.
        submittedFieldList.onEach {
            val field = formFieldList.firstOrNull { field ->
                field.driverRegistrationInfoKey == it.driverRegistrationInfoKey
            }
            val value = if (field?.type == "DATETIME") {
                // Numeric DATETIME values are epoch seconds
                 if (it.value.matches(Regex("\\d+"))) {
                     // For example, "86400" becomes Date(86400000) in milliseconds before it is
                     // formatted; non-numeric text is kept as is.
                     RemoteDriverVerificationStore.DATE_FORMAT.format(Date(it.value.toLong() * 1000))
                } else {
                    it.value
                }
            } else {
                it.value
            }
            fieldInputtedValues[it.driverRegistrationInfoKey] = DriverVerificationInputtedValueObservable(
                    key = it.driverRegistrationInfoKey,
                    value = value,
                    isDirty = false,
                    submitted = true
            )
        }

        registrationProvider.get().apply {
            // Locally saved inputs overwrite both the blank and the server entries, so an unsent
            // edit wins over a server record. The submitted flag is re-derived from whether the
            // server has a record for that key.
            fieldInputtedValues.putAll(verificationFieldInputtedValues
                    .mapValues {
                        DriverVerificationInputtedValueObservable.fromInputtedValue(it.key, it.value)
                    }
                    .onEach { entry ->
                        entry.value.submitted = submittedFieldList.any { it.driverRegistrationInfoKey == entry.key }
                    }
            )
        }
        // Writes the merged map back so the provider also holds the server values.
        persistInputtedValues()
        // Added only once the map is final, so each current observable gets the callback exactly
        // once.
        addFormFieldCallbacks()
        updateSubmitFormBtnState()
    }

    private fun removeFormFieldCallbacks() {
        for (field in fieldInputtedValues) {
            onFormFieldChangedCallback?.also {
                field.value.removeOnPropertyChangedCallback(it)
            }
        }
    }

    private fun addFormFieldCallbacks() {
        for (field in fieldInputtedValues) {
            onFormFieldChangedCallback?.also {
                field.value.addOnPropertyChangedCallback(it)
            }
        }
    }

    private fun onLoadFieldsSuccess() {
        updateFields()
        view.hideProgress()
    }

    private fun updateFields() {
        // PHOTO fields go to the view as a separate list; all other types keep their original
        // order.
        val (photoFormFields, fields) = formFieldList.partition { it.type == "PHOTO" }
        view.showFields(fields.toMutableList(), photoFormFields.toMutableList(), fieldInputtedValues)
    }

    private fun persistInputtedValues() {
        // Replaces the provider's map with a fresh serialized snapshot on every call rather than
        // merging into it.
        registrationProvider.get().verificationFieldInputtedValues =
                fieldInputtedValues.mapValues { (_, fieldObservable) ->
                    fieldObservable.toSerializedType()
                }
    }

    private fun onSubmitFormComplete() {
        persistInputtedValues()
        updateSubmitFormBtnState()
        view.showSubmitSuccess()
    }

    /**
     * Flags already set by onSubmittingNextField before the failure are kept and persisted, so
     * only the unsent fields stay dirty.
     */
    private fun onSubmitFormError(throwable: Throwable) {
        Timber.d(throwable, "onSubmitFormError")
        persistInputtedValues()
        updateSubmitFormBtnState()
        view.showSubmitError()
    }

    private fun onLoadFieldsFail(throwable: Throwable) {
        view.hideProgress()
        view.handleRetrieveFieldsError(throwable)
    }

    private fun updateSubmitFormBtnState() {
        canSubmitForm.set(checkCanSubmitForm())
    }

    private fun updateFieldLists(driverInfoVerification: DriverInfoVerification) {
        formFieldList.clear()
        formFieldList.addAll(driverInfoVerification.recordsFormat)
        submittedFieldList.clear()
        submittedFieldList.addAll(driverInfoVerification.records)
        populateSubmittedFields()
    }

    private fun onSubmittingNextField(item: DriverInfoVerificationRecord) {
        // Keys that are not in the map are ignored.
        fieldInputtedValues[item.driverRegistrationInfoKey]?.apply {
            submitted = true
            isDirty = false
        }
    }

    override fun onImageCached(key: String, imagePath: String, thumbnailPath: String) {
        fieldInputtedValues[key]?.apply {
            // The cached path becomes the field value and is marked as an unsent edit; the view is
            // only told when the key belongs to a form field.
            value = imagePath
            isDirty = true
            submitted = false
        }

        formFieldList.find { it.driverRegistrationInfoKey == key }?.also {
            view.onUploadImageCached(key, it, fieldInputtedValues)
        }
    }

    inner class OnFormFieldChangedCallback : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            (sender as? DriverVerificationInputtedValueObservable)?.isDirty = true
            updateSubmitFormBtnState()
            persistInputtedValues()
        }
    }
}
