/*
 * Keeps the flag for showing the PoA tooltip in lazily fetched preferences.
 */
package com.wellaria.app.history.poa

import android.content.SharedPreferences
import com.wellaria.base.provider.scope.Value
import dagger.Lazy
import javax.inject.Inject

class PoaToolTipProvider @Inject constructor(@Value(4)
                                             private val userCountryPref: Lazy<SharedPreferences>
) {

    /**
     * Defaults to true, so the tooltip shows until false is stored.
     */
    fun  shouldShowPoAToolTip() = userCountryPref.get().getBoolean(KEY_POA_TOOLTIP,true)

    fun setShowPoAToolTip(showToolTip: Boolean) {
        // commit() writes synchronously on the calling thread.
        userCountryPref.get().edit().putBoolean(KEY_POA_TOOLTIP, showToolTip).commit()
    }

    companion object{
        private const val KEY_POA_TOOLTIP = "key_poa_tooltip"
    }
}
