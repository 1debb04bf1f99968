/*
 * Drives a driver's pickup request list screen: duty status (online or offline), the heartbeat
 * job, sort, filter and district choices, the background image and several dialogs and tutorials.
 * attach registers the presenter as the request store's observer and as an EventBus subscriber,
 * starts the Rx pipelines and pushes the initial state to the view; detach undoes all of this. Two
 * pipelines read userVisibleHintSubject, so nothing that depends on visibility happens until
 * setUserVisibleHint(true) is called. The online flag lives in AppPreference and is the state
 * shared by setStatus, refresh, the server status checks and the choice of background URL.
 */
package com.wellaria.app.request

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.toOption
import com.annimon.stream.Stream
import com.wellaria.app.R
import com.wellaria.app.heartbeat.HeartBeatManager
import com.wellaria.app.request.view.IRequestListView
import com.wellaria.app.request.view.IRequestListViewState
import com.wellaria.arch.provider.LocationProvider
import com.wellaria.arch.push.NotificationCenter
import app.request.RequestObserver
import app.request.RequestStore
import com.wellaria.base.cache.Cache
import com.wellaria.base.cache.District
import com.wellaria.base.cache.DistrictIdComparator
import com.wellaria.base.callbacks.Callback
import com.wellaria.base.data.LatLng
import com.wellaria.base.event.data.NeedDriverVerificationEvent
import com.wellaria.base.event.push.NewOrderPush
import com.wellaria.base.event.push.OrderPickupByOtherDriverPush
import com.wellaria.base.event.push.OrderRevokeByTimeoutPush
import com.wellaria.base.event.push.OrderRevokeByUserPush
import com.wellaria.base.event.session.AvailabilityEvent
import com.wellaria.base.local.AppPreference
import com.wellaria.base.order.ActiveOrderInfoStore
import com.wellaria.base.order.OrderRequest
import com.wellaria.base.pickup.IRequestsStore
import com.wellaria.base.pickup.PickupDisplacementTutorialProvider
import com.wellaria.base.pickup.PickupSortingTutorialProvider
import com.wellaria.base.presenter.AbstractPresenter
import com.wellaria.base.profile.driver.DriverProfile
import com.wellaria.base.profile.driver.DriverProfileRepository
import com.wellaria.base.profile.driver.jsonapi.DriverGetAttr
import com.wellaria.base.city.Settings
import com.wellaria.base.provider.scope.Local
import com.wellaria.core.BundleBuilder
import dagger.Lazy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.addTo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Receives the store's refresh callbacks through RequestObserver. Most collaborators are Dagger
 * Lazy, so each one is created on its first get().
 */
class RequestListPresenter(
  private val context: Context,
  private val requestStore: RequestStore,
  private val locationProvider: LocationProvider,
  private val preference: Lazy<AppPreference>,
  private val settings: Lazy<Settings>,
  private val heartBeatManager: Lazy<HeartBeatManager>,
  private val cache: Lazy<Cache>,
  @Local private val localRequestsStore: Lazy<IRequestsStore>,
  private val bus: Lazy<EventBus>,
  private val notificationCenter: Lazy<NotificationCenter>,
  private val driverProfileRepository: Lazy<DriverProfileRepository>,
  private val activeOrderInfoStore: Lazy<ActiveOrderInfoStore>,
  private val ioScheduler: Scheduler,
  private val androidScheduler: Scheduler,
  private val pickupSortingTutorialProvider: Lazy<PickupSortingTutorialProvider>,
  private val pickupDisplacementTutorialProvider: PickupDisplacementTutorialProvider,
  private val requestSortingHelper: Lazy<RequestSortingHelper>
) : AbstractPresenter<IRequestListView, IRequestListViewState>(IRequestListViewState()),
  RequestObserver {

  /**
   * Holds every subscription made by attach and updateStatus. detach calls clear() rather than
   * dispose(), so the presenter can attach again and add new subscriptions.
   */
  private val compositeDisposable = CompositeDisposable()
  /**
   * Starts at false and replays the latest value to new subscribers. Until the view reports that
   * it is visible, no server profile fetch runs and no sorting tutorial appears.
   */
  private val userVisibleHintSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

  /**
   * Built once and then reused. Index 0 is the "all districts" label, so displayable index i
   * matches filterableRegions index i - 1.
   */
  private var displayableRegions: MutableList<String>? = null
  private var filterableRegions: List<District>? = null
  /**
   * Position in the displayable list, where 0 means all districts.
   */
  private var selectedDistrictFilterPosition: Int = 0

  /**
   * Cached non-empty city image URLs. An empty list means they are read from the city again on the
   * next call.
   */
  private var pickUpImageList = emptyList<String>()

  private var sortOption = 0
  /**
   * These mirror the values in the local store. "UNDEFINED" lasts only until setFilter() loads the
   * stored values during attach.
   */
  private var filterOption = "UNDEFINED"
  private var driverProfile: DriverProfile? = null
  /**
   * Stays null until the first checkSystemTimeFormatValidity call records a baseline.
   */
  private var is24HourFormat: Boolean? = null

  /**
   * Undoes what attach set up: the Rx subscriptions, the request observer and the bus
   * registration.
   */
  override fun detach() {
    super.detach()
    compositeDisposable.clear()
    this.requestStore.detachRequestsObserver(this)
    this.bus.get().unregister(this)
  }

  override fun onUpdateComplete() {
    view.onRefreshComplete()
  }

  override fun onUpdateFailure(error: Throwable) {
    view.onRefreshFailure(error)
  }

  /**
   * Besides showing the spinner, reloads the background URL for the stored status. When online,
   * this can pick a different random image.
   */
  override fun onRefreshing() {
    view.onRefreshing()
    loadInitialUrl(preference.get().isDriverOnline)
  }

  /**
   * The heartbeat runs only while online, at the city's configured interval.
   */
  private fun changeHeartBeatJob(isOnline: Boolean) {
    if (isOnline) {
      heartBeatManager.get().start(settings.get().city.heartbeatInterval)
    } else {
      heartBeatManager.get().stop()
    }
  }

  /**
   * A status of 1 means online and any other value means offline. Unlike onStatusUpdateSuccess,
   * this does not change the stored flag or the view.
   */
  fun updateServerOnDutyStatusChange(status: Int) {
    val isOnline = status == 1
    changeHeartBeatJob(isOnline)
    bus.get().post(AvailabilityEvent(null, status))
    if (isOnline) requestStore.refreshImmediate()
  }

  fun updateStatus(status: Int) {
    // There is no observeOn here, so both callbacks run on whatever scheduler the repository
    // delivers on.
    val disposable = driverProfileRepository.get().updateStatus(status)
      .subscribe(
        {
          onStatusUpdateSuccess(it)
        },
        {
          onFailureUpdateStatus(status, it)
        }
      )
    compositeDisposable.add(disposable)
  }

  private fun onFailureUpdateStatus(status: Int, error: Throwable) {
    // Calling setStatus() with its default re-shows the stored status. This undoes the toggle the
    // user just made in the view.
    setStatus()
    view.showStatusUpdateError(error, status)
  }

  private fun onStatusUpdateSuccess(status: Int) {
    // Order of steps: the heartbeat first, then the stored flag and the view, then the background
    // for the new state, then the broadcast. When online, the list is refreshed at once.
    val isOnline = status == 1
    changeHeartBeatJob(isOnline)
    this.setStatus(isOnline)
    loadInitialUrl(isOnline)
    this.bus.get().post(AvailabilityEvent(null, status))
    if (isOnline) requestStore.refreshImmediate()
  }

  private fun setSortOption(sortOption: Int) {
    this.sortOption = sortOption
    // Persisted so that setFilter() restores it on the next attach.
    localRequestsStore.get().pickupSortOption = sortOption
  }

  /**
   * Update driver's duty status based on given {@param isOnline}. Availability is default to
   * driver's preference setting. Then update UI for driver's current status
   * Update current duty status with the given status and send status to view.
   *
   * @param isOnline The status to be updated
   */
  fun setStatus(
    isOnline: Boolean = preference.get().isDriverOnline
  ) {
    preference.get().setIsDriverOnline(isOnline)
    view.showDutyStatus(isOnline)
  }

  private fun checkDriverDutyStatus(isAvailable: Boolean) {
    // Acts only when the server's availability differs from the stored flag, so a matching value
    // causes no view update.
    if (isAvailable != this.preference.get().isDriverOnline) {
      setStatus(isAvailable)
      loadInitialUrl(isAvailable)
    }
  }

  /**
   * setStatus, setFilter and setRegions push the stored state to the view synchronously. The
   * profile loads and the active order load finish later through their subscriptions.
   */
  override fun attach(view: IRequestListView) {
    super.attach(view)
    requestStore.attachRequestsObserver(this)
    attachActiveOrderInfoStore()
    loadActiveOrder()
    bus.get().register(this)
    notificationCenter.get().clearNotifications()
    val callback = Callback<Location>()
      .setOnSuccessListener { view.onLocationChanged(it) }
    locationProvider.getLocation(callback)
    view.setScreenAlwaysOn(preference.get().isPickupScreenAlwaysOn)
    setStatus()
    setFilter()
    setRegions()
    loadDriverProfile()
    loadDriverProfileFromKraken()
    showPickupDisplacementTutorialIfNeeded()
  }

  private fun showPickupDisplacementTutorialIfNeeded() {
    // Shown only when the city enables displacement and the tutorial has not been completed.
    if (settings.get().city.pickupDisplacementEnabled &&
      !pickupDisplacementTutorialProvider.isCompletedTutorial()) {
        view.showPickupDisplacementTutorial()
    }
  }

  private fun setFilter() {
    // Reads both values into fields before showing them, so a later applyFilter(sort, filter)
    // compares against the stored values.
    sortOption = localRequestsStore.get().pickupSortOption
    filterOption = localRequestsStore.get().pickupFilterOption
    applyFilter()
  }

  private fun setRegions() {
    view.showRegions(getDisplayableRegions(), selectedDistrictFilterPosition)
  }

  private fun loadDriverProfile() {
    // Only a Right result is kept, and a Left is ignored. On an error the repository is asked to
    // refresh the profile.
    driverProfileRepository.get().getProfile()
      .doOnError { driverProfileRepository.get().refreshProfile() }
      .subscribe { either ->
        if (either is Either.Right) onLoadDriverProfileSuccess(either.b)
      }
      .addTo(compositeDisposable)
  }

  private fun onLoadDriverProfileSuccess(profile: DriverProfile) {
    this.driverProfile = profile
  }

  private fun loadDriverProfileFromKraken() {
    // distinctUntilChanged means repeated true values do not fetch again. switchMap drops an
    // in-flight fetch when the screen becomes hidden. For example, false, true, true, false, true
    // causes two fetches. Errors become None, so the stream stays alive.
    userVisibleHintSubject.distinctUntilChanged()
      .share()
      // Switch triggers request on every false to true state.
      .switchMap { isVisibleToUser ->
        if (isVisibleToUser) {
          driverProfileRepository.get().getDriverProfileFromKraken()
            .subscribeOn(ioScheduler)
            .map { it.toOption() }
            .onErrorReturn { None }
            .toFlowable()
        } else {
          Flowable.just(None)
        }
      }
      .observeOn(androidScheduler)
      .subscribe { driverGetAttrOption ->
        if (driverGetAttrOption is Some) {
          onLoadDriverProfileFromKrakenSuccess(driverGetAttrOption.t)
        }
      }
      .addTo(compositeDisposable)
  }

  private fun onLoadDriverProfileFromKrakenSuccess(driverProfileKraken: DriverGetAttr) {
    // The server's availability wins over the stored flag. The terms check follows.
    checkDriverDutyStatus(driverProfileKraken.isAvailable)
    showTnCDialogIfRequired(driverProfileKraken.termsConditionsVersion)
  }

  private fun showTnCDialogIfRequired(acceptedVersion: Int) {
    val country = settings.get().country
    // For example, a current version of 3 against an accepted 2 shows the dialog, and equal
    // versions do not.
    if (country.currentTnCVersion > acceptedVersion) {
      view.showTnCDialog()
    }
  }

  /**
   * Returns false only when a loaded profile is unverified and the cached URL map has
   * DRIVER_REGISTRATION_URL. In that case it also posts NeedDriverVerificationEvent. With no
   * profile loaded yet, it returns true.
   */
  fun onClickRequestItem(): Boolean {
    var isVerified = true

    driverProfile?.takeUnless { it.isVerified }?.let { driverProfile ->
      val urlMap = cache.get().lookup?.urlMap ?: return isVerified
      val url = urlMap["DRIVER_REGISTRATION_URL"] ?: return isVerified

      bus.get().post(NeedDriverVerificationEvent())

      isVerified = false
    }

    return isVerified
  }

  private fun attachActiveOrderInfoStore() {
    // combineLatest emits only after both sources have emitted. The visibility processor has a
    // default, so the first emission waits for a suggested pickup location.
    val disposable = Flowable.combineLatest(
      activeOrderInfoStore.get().suggestedPickupLocation,
      userVisibleHintSubject,
      BiFunction<Option<LatLng>, Boolean, Pair<Option<LatLng>, Boolean>> { pickupLocationOption, isVisibleToUser ->
        pickupLocationOption to isVisibleToUser
      }
    ).distinctUntilChanged()
      .share()
      .observeOn(androidScheduler)
      .subscribe { (pickupLocationOption, isPickupScreenReady) ->
        if (shouldUseNewSorting() &&
          pickupLocationOption is Some &&
          !pickupSortingTutorialProvider.get().isCompletedTutorial() &&
          isPickupScreenReady) {
          this.view.showPickupSortingTutorial()
        }
      }

    compositeDisposable.add(disposable)
  }

  /** The driver's order in progress suggests the next pickup near its last drop; none without one. */
  private fun loadActiveOrder() {
    // For example, if the first ASSIGNED or PICKED_UP order has locations PICKUP, DROP A, DROP B,
    // DROP B becomes the suggestion. If no such order exists, None is pushed, which clears the
    // suggestion.
    driverProfileRepository.get().getDriverOrders()
      .subscribeOn(ioScheduler)
      .observeOn(androidScheduler)
      .subscribe({ requests ->
        val drop = requests.orderList.firstOrNull { it.status == "ASSIGNED" || it.status == "PICKED_UP" }
          ?.locations?.lastOrNull { it.type == "DROP" }
        activeOrderInfoStore.get().suggestedPickupLocation.onNext(drop?.let { LatLng(it.lat, it.lng) }.toOption())
      }, { /* Without the list the suggestion stays as it was. */ })
      .addTo(compositeDisposable)
  }

  /**
   * Whether the new request sorting applies to the current driver.
   */
  fun shouldUseNewSorting(): Boolean {
    // The city's suffix setting is parsed on every call. The decision itself is left to the
    // helper, and a missing driver id is passed as an empty string.
    val driverIdSuffixList = requestSortingHelper.get().parseDriverIdSuffixes(
      settings.get().city.sortingDriverIdSuffixes
    )
    val isDriverSortingFeatureEnabled = settings.get().city.sortingEnabled
    val driverId = preference.get().driverId

    return requestSortingHelper.get().shouldUseNewSorting(
      isDriverSortingFeatureEnabled,
      driverId.orEmpty(),
      driverIdSuffixList
    )
  }

  /**
   * Falls back to an empty list when no districts are available, so the result always contains at
   * least the "all districts" entry.
   */
  private fun getDisplayableRegions(): MutableList<String>? {
    if (null == displayableRegions) {
      displayableRegions = (getFilterableRegions() ?: emptyList())
        .asSequence()
        .map { it.name }
        .toMutableList()
        .apply {
          // Add the "all districts" option to the top.
          add(0, context.getString(R.string.request_filter_all_districts))
        }
    }
    return displayableRegions
  }

  private fun getFilterableRegions(): List<District>? {
    val districtCache = cache.get().district
    if (null == filterableRegions && null != districtCache) {
      // Keeps regions that have a key, are enabled and have a non-empty name, ordered by
      // DistrictIdComparator.
      filterableRegions = Stream.of(districtCache.regions)
        .filter { isRegionValid(it) }
        .sorted(DistrictIdComparator())
        .toList()
    }
    return filterableRegions
  }

  private fun isRegionValid(region: District) = null != region.key &&
    region.isEnabled &&
    !TextUtils.isEmpty(region.name)

  /**
   * Returns a pickup empty state url if there are any URLs to use.
   */
  private fun getPickupEmptyUrl(): String? {
    // When the city has no images, this branch runs again on every call, because the list stays
    // empty.
    if (pickUpImageList.isEmpty()) {
      settings.get().city.let { city ->
        // Extract all the background image URLs present on the city
        // and drop the empty values
        pickUpImageList = arrayOf(
          city.pickupBackgroundImageUrl1?.value.orEmpty(),
          city.pickupBackgroundImageUrl2?.value.orEmpty(),
          city.pickupBackgroundImageUrl3?.value.orEmpty(),
          city.pickupBackgroundImageUrl4?.value.orEmpty(),
          city.pickupBackgroundImageUrl5?.value.orEmpty()
        )
          .asSequence()
          .filter { it.isNotEmpty() }
          .toList()
      }
    }

    // A new random choice is made on each call, even when the list is cached.
    return if (pickUpImageList.isNotEmpty()) {
      // Pick one of the images at random
      pickUpImageList.random()
    } else {
      // If no images found, there is no url
      null
    }
  }

  /**
   * Used for rendering offline mode
   */
  fun getDutyOfflineUrl(): String? {
    return settings.get().city.offDutyBackgroundImageUrl?.value
  }

  fun refresh() {
    // Delegates to the store, which reports back through onRefreshing, onUpdateComplete or
    // onUpdateFailure.
    requestStore.refresh()
  }

  fun setUserVisibleHint(isVisibleToUser: Boolean) {
    // Feeds both the server profile pipeline and the sorting tutorial pipeline.
    userVisibleHintSubject.onNext(isVisibleToUser)
  }

  // The list shows what these pushes change (RequestStore applies them), so their notifications go.
  @Subscribe
  fun onEvent(event: OrderRevokeByTimeoutPush) {
    notificationCenter.get().clearNotifications()
  }

  @Subscribe
  fun onEvent(event: OrderRevokeByUserPush) {
    notificationCenter.get().clearNotifications()
  }

  @Subscribe
  fun onEvent(event: OrderPickupByOtherDriverPush) {
    notificationCenter.get().clearNotifications()
  }

  @Subscribe
  fun onEvent(event: NewOrderPush) {
    notificationCenter.get().clearNotifications()
  }

  fun loadInitialUrl(isOnline: Boolean) {
    // Online shows a random pickup image and offline shows the off-duty image. Either one can be
    // null.
    val initialUrl = if (isOnline) getPickupEmptyUrl() else getDutyOfflineUrl()
    view.showInitialUrl(initialUrl)
  }

  /**
   * Puts the order in under "key_order", along with its id and interest as separate strings.
   */
  fun getBundle(request: OrderRequest): Bundle =
    BundleBuilder()
      .putSerializable(
        "key_order",
        request
      ).putString("key_order_id", request.orderId)
      .putString("key_order_interest", request.interest)
      .build()

  fun applyFilter(sortOption: Int, filterOption: String) {
    // Does nothing when both values are unchanged, which avoids extra store writes and view
    // updates.
    if (this.sortOption != sortOption || this.filterOption != filterOption) {
      setSortOption(sortOption)
      setFilterOption(filterOption)
      applyFilter()
    }
  }

  private fun applyFilter() {
    view.showFilterOption(sortOption, filterOption)
  }

  private fun setFilterOption(filterOption: String) {
    this.filterOption = filterOption
    localRequestsStore.get().pickupFilterOption = filterOption
  }

  fun setFilter(selectedPosition: Int) {
    // Position p maps to region index p - 1. For example, p = 0 gives null (all districts), p = 3
    // gives region index 2, and a position past the end also gives null.
    val district = when {
      // Negative position == all districts
      selectedPosition - 1 > -1 &&
        selectedPosition - 1 < getFilterableRegions()!!.size -> getFilterableRegions()!![selectedPosition - 1]
      else -> null
    }
    // Remembered so that setRegions() restores the selection on the next attach.
    selectedDistrictFilterPosition = selectedPosition
    view.filterByDistrict(district)
  }

  fun checkSystemTimeFormatValidity() {
    // The first call only records a baseline. Later calls notify the view only when the system
    // setting has changed. For example, a change from true to false triggers onTimeFormatChanged,
    // and false again stays silent.
    val is24Hour = DateFormat.is24HourFormat(context)
    if (is24HourFormat == null) {
      is24HourFormat = is24Hour
      return
    }
    if (is24HourFormat != is24Hour) {
      view.onTimeFormatChanged()
      is24HourFormat = is24Hour
    }
  }
}
