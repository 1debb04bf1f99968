/*
 * Wraps a Bundle, either a new one or one passed in, and fills it through put methods that each
 * return the builder itself, so calls chain. build hands back that same bundle object, so puts
 * made on the builder after build still change it.
 */
package com.wellaria.core

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Fluent way to fill a [Bundle]: `BundleBuilder().putString(k, v).putBoolean(k2, b).build()`.
 */
class BundleBuilder @JvmOverloads constructor(private val bundle: Bundle = Bundle()) {

    /**
     * apply runs the put on the wrapped bundle and returns this builder. A key put twice keeps its
     * last value, as Bundle does.
     */
    fun putBoolean(key: String, value: Boolean) = apply { bundle.putBoolean(key, value) }

    fun putInt(key: String, value: Int) = apply { bundle.putInt(key, value) }

    fun putLong(key: String, value: Long) = apply { bundle.putLong(key, value) }

    fun putDouble(key: String, value: Double) = apply { bundle.putDouble(key, value) }

    fun putString(key: String, value: String?) = apply { bundle.putString(key, value) }

    fun putCharSequence(key: String, value: CharSequence?) = apply { bundle.putCharSequence(key, value) }

    fun putParcelable(key: String, value: Parcelable?) = apply { bundle.putParcelable(key, value) }

    fun putParcelableArrayList(key: String, value: ArrayList<out Parcelable>?) =
        apply { bundle.putParcelableArrayList(key, value) }

    fun putStringArrayList(key: String, value: ArrayList<String>?) = apply { bundle.putStringArrayList(key, value) }

    fun putSerializable(key: String, value: Serializable?) = apply { bundle.putSerializable(key, value) }

    fun putBundle(key: String, value: Bundle?) = apply { bundle.putBundle(key, value) }

    /** Returns the filled bundle. */
    fun build(): Bundle = bundle
}
