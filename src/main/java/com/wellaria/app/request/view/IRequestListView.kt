/*
 * Callbacks RequestListPresenter makes on the pickup request list: refresh states, duty status and
 * its update error, location, tutorials and the terms dialog, region and filter choices, and
 * changes of the time format.
 */
package com.wellaria.app.request.view

import android.location.Location
import com.wellaria.base.cache.District

/** The pickup request list, as RequestListPresenter drives it. */
interface IRequestListView {
    fun onRefreshing()

    fun onRefreshComplete()

    fun onRefreshFailure(error: Throwable)

    fun showStatusUpdateError(error: Throwable, status: Int)

    fun showDutyStatus(isOnline: Boolean)

    fun onLocationChanged(location: Location)

    fun setScreenAlwaysOn(isAlwaysOn: Boolean)

    fun showPickupDisplacementTutorial()

    fun showPickupSortingTutorial()

    fun showTnCDialog()

    fun showRegions(regions: MutableList<String>?, selectedPosition: Int)

    fun showInitialUrl(url: String?)

    fun showFilterOption(sortOption: Int, filterOption: String)

    fun filterByDistrict(district: District?)

    fun onTimeFormatChanged()
}
