/*
 * Builds and drives a driver verification form: the presenter supplies field formats and their
 * inputted-value observables, and the fragment inflates one data-bound row per field into a form
 * container, grouped under a text subhead and a photo subhead. Row bindings are kept by field key
 * so a photo row can be rebound when its cached image arrives. Date rows open a date picker whose
 * result is written back as formatted text through a stored callback, and photo rows go through
 * DriverVerificationPermissions and an activity-scoped select-photo view model whose results are
 * passed to the presenter. The presenter is reattached on activity creation, resume and activity
 * result and detached on pause, and dialogs found again by tag get their click listeners restored
 * in onViewCreated.
 */
package com.wellaria.app.signup.view

import android.app.Activity
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer
import com.bumptech.glide.load.Key
import com.wellaria.app.R
import com.wellaria.app.binding.FragmentDriverVerificationBinding
import com.wellaria.app.binding.ItemDriverVerificationDatetimeBinding
import com.wellaria.app.binding.ItemDriverVerificationImageBinding
import com.wellaria.app.binding.ItemDriverVerificationSubheadBinding
import com.wellaria.app.binding.ItemDriverVerificationTextinputBinding
import com.wellaria.app.dialog.SelectPhotoDialogViewModelFactory
import com.wellaria.app.dialog.SelectPhotoDialogViewModel
import com.wellaria.app.driververification.DriverVerificationPresenter
import com.wellaria.app.selectphoto.SelectPhotoDialog
import com.wellaria.app.signup.model.DriverVerificationInputtedValueObservable
import com.wellaria.app.signup.model.ImageCacheHelper
import com.wellaria.arch.BackPressHandler
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.binding.Bindable
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.calendar.ICalendar
import com.wellaria.base.dialog.MessageDialog
import com.wellaria.base.dialog.OnClickListener
import com.wellaria.base.dialog.OverlayAutoDismissDialog
import com.wellaria.base.dialog.DatePickerDialog
import com.wellaria.base.local.AppPreference
import com.wellaria.base.signup.DriverInfoVerificationRecordsFormat
import com.wellaria.base.signup.RemoteDriverVerificationStore
import com.wellaria.core.helper.ToastHelper
import dagger.Lazy
import permissions.dispatcher.PermissionRequest
import timber.log.Timber
import java.text.ParseException
import java.util.Calendar
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlin.math.abs

class DriverVerificationFragment : AbstractFragment<Void>(),
    IDriverVerificationView, Bindable<FragmentDriverVerificationBinding>,
    BackPressHandler, View.OnFocusChangeListener,
    OnDateSetListener {

    @Inject
    protected lateinit var presenter: Lazy<DriverVerificationPresenter>
    @Inject
    protected lateinit var toastHelper: ToastHelper
    @Inject
    protected lateinit var errorProvider: Lazy<ErrorProvider>
    @Inject
    protected lateinit var imageCacheHelper: Lazy<ImageCacheHelper>
    @Inject
    protected lateinit var appPreference: Lazy<AppPreference>
    @Inject
    protected lateinit var calendarProvider: Lazy<ICalendar>
    @Inject
    protected lateinit var inflater: Lazy<LayoutInflater>
    @Inject
    protected lateinit var selectPhotoDialogViewModelFactory: SelectPhotoDialogViewModelFactory
    /**
     * Obtained in initSelectPhotoDialog from the activity's ViewModel scope, so every caller in
     * that activity with the same factory and class gets this one instance; pickImage writes the
     * image key to it and its photo selection results flow back to the presenter.
     */
    private lateinit var selectPhotoDialogViewModel: SelectPhotoDialogViewModel

    /**
     * The activity's content view, assigned in onViewCreated; onResume, onPause and
     * globalLayoutListener all read it, so those must not run before onViewCreated.
     */
    private lateinit var rootView: View
    private lateinit var binding: FragmentDriverVerificationBinding
    private lateinit var overlayAutoDismissDialog: OverlayAutoDismissDialog
    private lateinit var selectPhotoDialog: SelectPhotoDialog

    var callback: DriverVerificationFragmentCallback? = null
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Field key to row binding, filled by getFormFieldView for every non-subhead row;
     * onUploadImageCached looks rows up here, and a repeated key overwrites the earlier binding.
     */
    private val fieldBindingMap: MutableMap<String, ViewDataBinding> = LinkedHashMap()

    /**
     * Replaced by each showDatePicker call; the no-op default means a date set before any picker
     * was opened from this instance changes nothing.
     */
    private var onDateSetCallback: (year: Int, month: Int, dayOfMonth: Int) -> Unit = { _, _, _ -> }

    /**
     * Both default to no-ops and are reassigned per permission request; the dialog listeners call
     * through these properties, so they run whichever request was stored last.
     */
    private var permissionRationalePositiveCallback: () -> Unit = {}
    private var permissionRationaleNegativeCallback: () -> Unit = {}

    override fun getScreenName(): String? {
        return "DriverVerificationFragment"
    }

    /**
     * Injection runs here so the injected fields are ready before onCreate reads imageCacheHelper
     * and appPreference.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as AbstractActivity).getUserUIComponent().inject(this)
        permissionsHelper.attach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the driver on the image cache before any fields load, so the cached paths looked up
        // in bindImage belong to the current driver.
        imageCacheHelper.get().setDriverId(appPreference.get().driverNumber)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentDriverVerificationBinding.inflate(inflater, container, false)
        // onBind stores the binding in the field before anything else reads binding, and sets its
        // handler and presenter variables.
        onBind(binding)
        bindView(binding.root, null)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with detach in onPause, so the presenter only talks to this view between resume
        // and pause; the layout listener follows the same pairing so none is left registered after
        // pause.
        presenter.get().reattach(this)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        presenter.get().detach()
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole content frame, not this fragment's view, is measured, so the keyboard check
        // covers the full window height.
        rootView = requireActivity().findViewById(android.R.id.content)
        datePickerDialog?.setOnDateSetListener(this)
        (childFragmentManager.findFragmentByTag(CONFIRM_DISCARD_DIALOG_TAG) as? MessageDialog)?.apply {
            setOnNegativeClickListener { callback?.onConfirmedExit() }
        }
        (childFragmentManager.findFragmentByTag(PERMISSION_RATIONALE_DIALOG_TAG) as? MessageDialog)?.apply {
            setOnPositiveClickListener { permissionRationalePositiveCallback.invoke() }
            setOnNegativeClickListener { permissionRationaleNegativeCallback.invoke() }
        }
    }

    override fun setUI(root: View) {
        // When the layout hides the keyboard, focus moves to the form container so no text field
        // keeps it.
        binding.hideKeyboardLayout.setOnHideKeyboard(::onHideKeyboard)
    }

    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Flattens both groups into one list of String subheads and field formats, leaving out a group
     * and its subhead when the group is empty. Example: two text fields and no image fields give
     * [text subhead, field1, field2].
     */
    override fun showFields(nonImageFields: List<DriverInfoVerificationRecordsFormat>, imageFields: List<DriverInfoVerificationRecordsFormat>, fieldInputtedValues: Map<String, DriverVerificationInputtedValueObservable>) {
        val formItems = mutableListOf<Any>()
        val subheadTextInput = resources.getString(R.string.driver_verification_subhead_textinput)
        val subheadPhotos = resources.getString(R.string.driver_verification_subhead_photo)
        if (nonImageFields.isNotEmpty()) {
            formItems.add(subheadTextInput)
            formItems.addAll(nonImageFields)
        }
        if (imageFields.isNotEmpty()) {
            formItems.add(subheadPhotos)
            formItems.addAll(imageFields)
        }
        createFormFieldViews(formItems, fieldInputtedValues)
    }

    /**
     * Only image rows are rebound; a key with no stored binding, or one bound to another row type,
     * is ignored.
     */
    override fun onUploadImageCached(key: String, recordsFormat: DriverInfoVerificationRecordsFormat, inputtedValues: Map<String, DriverVerificationInputtedValueObservable>) {
        fieldBindingMap[key]?.apply {
            when (this) {
                is ItemDriverVerificationImageBinding -> bindImage(this, recordsFormat, inputtedValues)
                else -> {
                }
            }
        }
    }

    override fun showSubmitting() {
        overlayAutoDismissDialog.show(childFragmentManager, PROCESSING_DIALOG_TAG)
    }

    override fun showSubmitSuccess() {
        overlayAutoDismissDialog.setOnDismissCallback { callback?.onConfirmedExit() }
        // The dismiss callback set here closes the screen, and it is set before the state changes
        // so the dismissal that follows sees it.
        overlayAutoDismissDialog.changeState(OverlayAutoDismissDialog.STATE_SUCCESS)
    }

    override fun showSubmitError() {
        // Replaces any earlier dismiss callback with a no-op so dismissing the error state keeps
        // the screen open rather than exiting.
        overlayAutoDismissDialog.setOnDismissCallback { }
        overlayAutoDismissDialog.changeState(OverlayAutoDismissDialog.STATE_ERROR)
    }

    override fun handleRetrieveFieldsError(error: Throwable) {
        // Any error while loading fields is handed to the error provider, and clicking its dialog
        // ends the activity as cancelled.
        errorProvider.get().process(requireActivity(), childFragmentManager, error, OnClickListener {
            finishWithError()
        }, false)
    }

    override fun onBackPressed(): Boolean {
        // The presenter decides: when it returns true the back press is consumed and a discard
        // dialog is shown, whose negative button leaves; when false, normal back handling goes on.
        val canSubmitForm = presenter.get().onExitPage()
        if (canSubmitForm) {
            MessageDialog.Builder(this@DriverVerificationFragment).apply {
                setMessage(R.string.driver_verification_discard_dialog_msg)
                setTitle(R.string.text_hold_up)
                setPositiveButton(R.string.btn_submit)
                setNegativeButton(R.string.btn_no_thanks)
            }.show(
                    this@DriverVerificationFragment.childFragmentManager,
                    CONFIRM_DISCARD_DIALOG_TAG).apply {
                setOnNegativeClickListener { callback?.onConfirmedExit() }
            }
        }
        return canSubmitForm
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so DriverVerificationPermissions can call the permission callbacks
        // below.
        DriverVerificationPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter was detached in onPause and onActivityResult arrives before onResume, so
        // it is reattached first to let the result reach an attached presenter.
        presenter.get().reattach(this)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Registered as the focus listener of every text input row in bindTextField.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Prevents the hide keyboard listener from hiding the keyboard
            binding.hideKeyboardLayout.overrideHideKeyboardOnce()
        }
    }

    override fun finishWithError() {
        hostActivity.setResult(Activity.RESULT_CANCELED)
        hostActivity.finish()
    }

    /**
     * Stores the key in the shared view model before showing the dialog, so the selection result
     * comes back paired with that field. The isAdded check stops the same dialog instance from
     * being shown twice, and any exception from this step ends in a toast.
     */
    fun pickImage(imageKey: String) {
        try {
            selectPhotoDialogViewModel.selectImage(imageKey)
            if (!selectPhotoDialog.isAdded) {
                selectPhotoDialog.show(
                        childFragmentManager,
                        SELECT_PHOTO_DIALOG_TAG)
            }
        } catch (e: Exception) {
            toastHelper.showToast(R.string.info_activity_not_found)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The select-photo observer is registered before fields load, so a photo result can be
        // handed to the presenter.
        initSelectPhotoDialog()
        // The presenter is bound to this fragment before it loads fields, so the results reach
        // this view, on a fresh start as on recreation.
        presenter.get().reattach(this)
        presenter.get().loadFields()
        // Keeps the soft keyboard hidden when the screen opens, instead of popping it up for the
        // first text field.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Built here, so showSubmitting, showSubmitSuccess and showSubmitError need
        // onActivityCreated to have run first; one instance serves the processing, success and
        // error states.
        overlayAutoDismissDialog = OverlayAutoDismissDialog.newInstance(
                getString(R.string.driver_verification_upload_processing),
                getString(R.string.driver_verification_upload_success_title),
                null,
                R.drawable.ic_driver_verification_submit_sucess,
                getString(R.string.driver_verification_upload_fail_title),
                getString(R.string.driver_verification_upload_fail_msg),
                R.drawable.ic_driver_verification_submit_error)
    }

    /**
     * Called when the storage permission is permanently refused; shows the global never-ask-again
     * dialog with the external storage hint.
     */
    fun onPermissionPermanentlyIgnored() {
        globalMessageHelper.showPermissionNeverAskAgainDialog(
                requireActivity(),
                childFragmentManager,
                R.string.permission_hint_external_storage
        )
    }

    fun onPermissionDenied() {
        toastHelper.showToast(R.string.permission_hint_external_storage)
    }

    /**
     * Binds the two callbacks to this request before showing the dialog, so grant proceeds and
     * deny cancels that exact request.
     */
    fun onPermissionRationaleRequested(request: PermissionRequest) {
        permissionRationalePositiveCallback = { request.proceed() }
        permissionRationaleNegativeCallback = { request.cancel() }
        MessageDialog.Builder(this).apply {
            setMessage(R.string.permission_hint_external_storage)
            setTitle(R.string.permission_required)
            setPositiveButton(R.string.permission_btn_grant)
            setNegativeButton(R.string.permission_btn_deny)
        }.show(
                childFragmentManager,
                PERMISSION_RATIONALE_DIALOG_TAG)
                .apply {
                    setOnPositiveClickListener { permissionRationalePositiveCallback.invoke() }
                    setOnNegativeClickListener { permissionRationaleNegativeCallback.invoke() }
                }
    }

    /**
     * Rows tag their view with the field format; a click on a view whose tag is not a format, or
     * whose type is not PHOTO, does nothing.
     */
    fun onImageItemClick(view: View) {
        val recordsFormat = view.tag as? DriverInfoVerificationRecordsFormat ?: return
        if (recordsFormat.type == "PHOTO") {
            DriverVerificationPermissions.pickImage(this, recordsFormat.driverRegistrationInfoKey)
        }
    }

    fun onClickDateTimeEditText(view: View) {
        val editText = view as? EditText ?: return
        // Focus is cleared and any error dropped so the picker opens on a clean field; the current
        // text seeds the picker's date.
        editText.clearFocus()
        editText.error = null
        showDatePicker(editText, getCalendar(editText.text.toString()))
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        onDateSetCallback(year, month, dayOfMonth)
    }

    override fun onBind(binding: FragmentDriverVerificationBinding) {
        this.binding = binding
        binding.handler = this
        binding.presenter = presenter.get()
        binding.executePendingBindings()
    }

    /**
     * Starts from the provider's calendar and replaces its time with the parsed text; when parsing
     * throws ParseException the calendar is returned as created and the failure is only logged.
     */
    private fun getCalendar(value: String): Calendar {
        val calendar: Calendar = calendarProvider.get().createCalendar()
        try {
            calendar.time = RemoteDriverVerificationStore.DATE_FORMAT.parse(value)
        } catch (e: ParseException) {
            Timber.d(e, "getCalendar: ParseException")
        }
        return calendar
    }

    /**
     * Treats the keyboard as open when the gap between display height and visible frame bottom is
     * over 15% of the height. Example: height 2000 and bottom 1200 give a gap of 800, above 300,
     * so the submit card hides; bottom 1950 gives 50 and it shows.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r: Rect = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val metrics: DisplayMetrics = DisplayMetrics()
        val wm = requireActivity().windowManager
        wm.defaultDisplay.getMetrics(metrics)
        val isOpened: Boolean = abs(metrics.heightPixels - r.bottom) > metrics.heightPixels * 0.15
        if (isOpened) {
            binding.cardSubmit.visibility = View.GONE
        } else {
            binding.cardSubmit.visibility = View.VISIBLE
        }
    }

    private fun onHideKeyboard() {
        binding.formContainer.requestFocus()
    }

    private fun initSelectPhotoDialog() {
        // Reuses a dialog the fragment manager restored under the tag, else creates one, so
        // recreation does not leave two instances.
        selectPhotoDialog = (childFragmentManager.findFragmentByTag(SELECT_PHOTO_DIALOG_TAG) as SelectPhotoDialog?)
                ?: SelectPhotoDialog()
        selectPhotoDialogViewModel = ViewModelProviders.of(requireActivity(), selectPhotoDialogViewModelFactory).get(SelectPhotoDialogViewModel::class.java)
        // The observer follows this fragment's lifecycle; null emissions are skipped, and the
        // pair's first and second parts go to the presenter as key and result.
        selectPhotoDialogViewModel.getPhotoSel().observe(this, Observer { imageKeyWithResultUri ->
            imageKeyWithResultUri?.let {
                presenter.get().handleSelectPhotoResult(it.first, it.second)
            }
        })
    }

    private fun createFormFieldViews(items: List<Any>, initialValues: Map<String, DriverVerificationInputtedValueObservable>) {
        // Existing rows are removed first, so each showFields call replaces the form.
        binding.formContainer.removeAllViews()
        items.forEach {
            binding.formContainer.addView(getFormFieldView(inflater.get(), initialValues, it))
        }
    }

    /**
     * Strings become subhead rows and formats pick a layout by type; any other item or format type
     * throws IllegalArgumentException. Rows inflate with no parent because the caller adds them,
     * and pending bindings run so values are set before the view is added.
     */
    private fun getFormFieldView(inflater: LayoutInflater, initialValues: Map<String, DriverVerificationInputtedValueObservable>, item: Any): View {
        val binding: ViewDataBinding = when (item) {
            is String -> DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_driver_verification_subhead, null, false).apply {
                bindSubhead(this as ItemDriverVerificationSubheadBinding, item)
            }

            is DriverInfoVerificationRecordsFormat -> {
                when (item.type) {
                    "DATETIME" -> DataBindingUtil.inflate<ItemDriverVerificationDatetimeBinding>(inflater, R.layout.item_driver_verification_datetime, null, false).apply {
                        bindDateTime(this, item, initialValues)
                    }

                    "PHOTO" -> DataBindingUtil.inflate<ItemDriverVerificationImageBinding>(inflater, R.layout.item_driver_verification_image, null, false).apply {
                        bindImage(this, item, initialValues)
                    }

                    "STRING", "INTEGER", "NUMERIC" -> DataBindingUtil.inflate<ItemDriverVerificationTextinputBinding>(inflater, R.layout.item_driver_verification_textinput, null, false).apply {
                        bindTextField(this, item, initialValues)
                    }

                    else -> throw IllegalArgumentException("Unsupported records format type " + item.type)
                }.also {
                    // Only field rows are stored, under their field key, so onUploadImageCached
                    // can find photo rows later.
                    fieldBindingMap[item.driverRegistrationInfoKey] = it
                }
            }
            else -> throw IllegalArgumentException("Unsupported type for item $item")
        }
        binding.executePendingBindings()
        return binding.root
    }

    private fun bindSubhead(binding: ItemDriverVerificationSubheadBinding, item: String) {
        binding.title = item
    }

    private fun bindDateTime(binding: ItemDriverVerificationDatetimeBinding, format: DriverInfoVerificationRecordsFormat, initialValues: Map<String, DriverVerificationInputtedValueObservable>) {
        binding.recordsFormat = format
        // The observable may be null when the map has no entry for this key.
        binding.inputtedValues = initialValues.get(format.driverRegistrationInfoKey)
        binding.handler = this@DriverVerificationFragment
    }

    private fun bindTextField(binding: ItemDriverVerificationTextinputBinding, format: DriverInfoVerificationRecordsFormat, initialValues: Map<String, DriverVerificationInputtedValueObservable>) {
        binding.recordsFormat = format
        binding.inputtedValues = initialValues.get(format.driverRegistrationInfoKey)
        binding.focusListener = this@DriverVerificationFragment
        // Digits limit the accepted characters: INTEGER takes only 0 to 9, NUMERIC also takes a
        // dot with the decimal flag, and every other type gets free text with no limit.
        when (format.type) {
            "INTEGER" -> {
                binding.digits = "1234567890"
                binding.inputType = InputType.TYPE_CLASS_NUMBER
            }

            "NUMERIC" -> {
                binding.digits = "1234567890."
                binding.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            else -> {
                binding.digits = null
                binding.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }

    private fun bindImage(binding: ItemDriverVerificationImageBinding, format: DriverInfoVerificationRecordsFormat, initialValues: Map<String, DriverVerificationInputtedValueObservable>) {
        val inputtedValues: DriverVerificationInputtedValueObservable? = initialValues.get(format.driverRegistrationInfoKey)
        // The cache is queried only when the field already has a non-blank value; a blank or
        // missing value means no image path is looked up.
        val cachedImagePath: Pair<String, Key>? = if (inputtedValues?.value.isNullOrBlank().not()) {
            imageCacheHelper.get().getCachedImagePath(
                    format.driverRegistrationInfoKey,
                    true)
        } else {
            null
        }
        binding.apply {
            handler = this@DriverVerificationFragment
            recordsFormat = format
            this.inputtedValues = inputtedValues

            // Image path and key are set only when both a value and a cache entry exist; otherwise
            // they keep whatever the binding already held, which matters when onUploadImageCached
            // rebinds an existing row.
            if (inputtedValues?.value.isNullOrBlank().not()) {
                if (cachedImagePath != null) {
                    imagePath = cachedImagePath.first
                    imageKey = cachedImagePath.second
                }
            }
        }
    }

    private fun showDatePicker(dateTimeEditText: EditText, calendar: Calendar) {
        // The callback captures this field and calendar; setting a date changes only year, month
        // and day, keeps the calendar's time of day, and writes the formatted date back into the
        // field.
        onDateSetCallback = { year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            dateTimeEditText.setText(RemoteDriverVerificationStore.DATE_FORMAT.format(calendar.time))
        }
        datePickerDialog = DatePickerDialog.Builder(
                dateTimeEditText.context,
                calendar)
                .apply {
                    setPositiveButton(R.string.btn_ok)
                    setNegativeButton(R.string.btn_cancel)
                }
                .show(
                        childFragmentManager,
                        DATE_PICKER_DIALOG_TAG)
        // The returned dialog is kept in the field so onViewCreated can set this listener again on
        // the same instance.
        datePickerDialog?.setOnDateSetListener(this)
    }

    override fun setData(extras: Void?) {}

    companion object {
        /**
         * Tags under which the dialogs are added to childFragmentManager, used to find them again
         * after recreation.
         */
        private const val SELECT_PHOTO_DIALOG_TAG = "DriverVerificationFragment_selectPhoto_dialog"
        private const val PROCESSING_DIALOG_TAG = "DriverVerificationFragment_submitting_dialog"
        private const val CONFIRM_DISCARD_DIALOG_TAG = "DriverVerificationFragment_confirm_discard_dialog"
        private const val PERMISSION_RATIONALE_DIALOG_TAG = "DriverVerificationFragment_permissionRationale_dialog"
        private const val DATE_PICKER_DIALOG_TAG = "DriverVerificationFragment_datepicker_dialog"
    }
}
