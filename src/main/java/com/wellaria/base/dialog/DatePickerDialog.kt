/*
 * Shows a date picker inside the AbstractDialog frame, starting at the instant the builder's
 * calendar held, and reports the picked date when the confirm button is pressed. The Builder
 * stores that instant in milliseconds in the arguments, so a recreated dialog starts at the same
 * date. setData writes into the picker that setUI looks up, so it needs setUI to have run first.
 * The listener is a plain field and is not restored on recreation.
 */
package com.wellaria.base.dialog

import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.view.View
import android.widget.DatePicker
import androidx.core.view.ViewCompat
import com.wellaria.app.R
import java.util.Calendar

/** Asks for a date, starting at the builder's calendar; the positive button hands it to the listener. */
class DatePickerDialog : AbstractDialog<DatePickerDialog.Builder>() {

    private var onDateSetListener: OnDateSetListener? = null
    private lateinit var datePicker: DatePicker

    fun setOnDateSetListener(listener: OnDateSetListener?) {
        onDateSetListener = listener
    }

    override fun setUI(root: View) {
        super.setUI(root)
        datePicker = ViewCompat.requireViewById(subView, R.id.datePicker)
    }

    override fun setData() {
        // Calendar.getInstance uses the default time zone, so the day shown is that instant's day
        // in the device's zone.
        val calendar = Calendar.getInstance().apply { timeInMillis = requireArguments().getLong(KEY_DATE) }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnConfirm) {
            // The month is zero-based, as in Calendar, so March arrives as 2.
            onDateSetListener?.onDateSet(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        }
        // The listener runs before the base class handles the click.
        super.onClick(v)
    }

    class Builder(context: Context?, calendar: Calendar) : DialogBuilder<DatePickerDialog, Builder>(context) {

        init {
            bundle.putLong(KEY_DATE, calendar.timeInMillis)
        }

        override fun getView(): Int = R.layout.dialog_date_picker

        override fun build(): DatePickerDialog {
            val dialog = DatePickerDialog()
            dialog.builder = this
            return dialog
        }
    }

    companion object {
        private const val KEY_DATE = "key_date"
    }
}
