/*
 * Holds one keyed verification input (its text, a submitted flag and a dirty flag) as a
 * data-binding Observable, so bound views refresh when the text or submitted state changes.
 * Changes to isDirty notify no one. It converts to and from DriverVerificationInputtedValue, which
 * does not carry the key.
 */
package com.wellaria.app.signup.model

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import com.wellaria.base.signup.DriverVerificationInputtedValue

class DriverVerificationInputtedValueObservable(val key: String, value: String = "", submitted: Boolean = false, isDirty: Boolean = false): Observable {

    private val registry = PropertyChangeRegistry()

    @get:Bindable
    var value: String = value
        set(value) = run {
            // The old and new values are compared before assigning, so writing an equal string
            // fires no callback; only a real change triggers notifyChange.
            val changed = value != field
            field = value
            if (changed) {
                // generated data binding id of "value"
                registry.notifyChange(this, 60)
            }
        }

    @get:Bindable
    var submitted = submitted
        set(submitted) = run {
            val changed = submitted != field
            field = submitted
            if (changed) {
                // generated data binding id of "submitted"
                registry.notifyChange(this, 35)
            }
    }

    /**
     * No registry notification here, so bound views do not refresh when only this flag changes.
     */
    var isDirty = isDirty

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        registry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        registry.remove(callback)
    }

    /**
     * The key is dropped here, so fromInputtedValue must be given the key again to rebuild an
     * equal observable.
     */
    fun toSerializedType(): DriverVerificationInputtedValue {
        return DriverVerificationInputtedValue(value, submitted, isDirty)
    }

    companion object {
        fun fromInputtedValue(key: String, inputtedValue: DriverVerificationInputtedValue): DriverVerificationInputtedValueObservable {
            return DriverVerificationInputtedValueObservable(key, inputtedValue.value, inputtedValue.submitted, inputtedValue.isDirty)
        }
    }

}
