/*
 * Keeps an in-memory set of pending order requests, fills it from the remote store on refresh and
 * edits it as order pushes arrive on an EventBus, then publishes every changed list through
 * requestProcessor. Attached RequestObserver instances get refreshing, completion and failure
 * callbacks. The first attach starts a minute-aligned timer that re-emits the cached list, and the
 * last detach stops it. Pushes only arrive after register has been called with a bus. Push
 * handling and fetch results run on the main thread.
 */
package app.request

import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.api.ApiException
import com.wellaria.base.calendar.ICalendar
import com.wellaria.base.event.push.NewOrderPush
import com.wellaria.base.event.push.OrderAssignedPush
import com.wellaria.base.event.push.OrderCancelledByLLMPush
import com.wellaria.base.event.push.OrderPickupByOtherDriverPush
import com.wellaria.base.event.push.OrderRejectedByLLMPush
import com.wellaria.base.event.push.OrderRevokeByTimeoutPush
import com.wellaria.base.event.push.OrderRevokeByUserPush
import com.wellaria.base.local.AppPreference
import com.wellaria.base.ntp.NTPHelper
import com.wellaria.base.order.OrderRequest
import com.wellaria.base.order.VanOrder
import com.wellaria.base.pickup.IRequestsStore
import com.wellaria.base.push.type.Push
import app.helper.BeepManager
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Open, and removeRequest(id) is its only open member, so a subclass can change how removal by id
 * works.
 */
open class RequestStore(
    preference: AppPreference,
    private val remoteRequestsStore: IRequestsStore,
    private val beepManager: BeepManager,
    private val intervalScheduler: Scheduler,
    private val ntpHelper: NTPHelper,
    private val calendarProvider: ICalendar
) {

    /**
     * Whether this set is empty decides if a new-order push beeps and whether the auto-refresh
     * timer keeps running.
     */
    private val requestsObservers = HashSet<RequestObserver>()
    /**
     * A HashSet, so replacement in addRequest relies on the element type's equals and hashCode.
     */
    private val requests = HashSet<OrderRequest>()

    val requestProcessor: FlowableProcessor<List<OrderRequest>>

    private var autoRefreshDisposable: Disposable? = null
    /**
     * Wall-clock milliseconds of the last successful fetch. It starts at 0, so the first refresh()
     * always fetches.
     */
    private var lastRequestTime: Long = 0

    init {
        // Serialized, so that an emission from any thread is safe. The
        // BehaviorProcessor replays the latest list to new subscribers.
        requestProcessor = BehaviorProcessor.create<List<OrderRequest>>().toSerialized()
    }

    companion object {

        private val lock = Any()
        private var instance: RequestStore? = null

        fun getInstance(
            preference: AppPreference,
            remoteRequestsStore: IRequestsStore,
            beepManager: BeepManager,
            intervalScheduler: Scheduler,
            ntpHelper: NTPHelper,
            calendarProvider: ICalendar
        ): RequestStore =
            instance ?: synchronized(lock) {
                // The instance is checked again inside the lock so two racing callers cannot both
                // build one. Later calls ignore their arguments and return the first instance.
                instance ?: RequestStore(
                    preference, remoteRequestsStore, beepManager, intervalScheduler, ntpHelper, calendarProvider
                ).also { instance = it }
            }
    }

    private fun notifyRefreshing() {
        requestsObservers.forEach(RequestObserver::onRefreshing)
    }

    /**
     * The stored set is replaced wholesale, not merged. Observers hear completion before the new
     * list is emitted.
     */
    private fun onRefreshSuccess(updatedRequests: List<OrderRequest>) {
        requests.clear()
        requests.addAll(updatedRequests)
        notifyUpdateComplete()
        notifyRequestListChange()
    }

    private fun notifyRequestListChange() {
        requestProcessor.onNext(requests.toList())
    }

    private fun notifyUpdateComplete() {
        requestsObservers.forEach(RequestObserver::onUpdateComplete)
    }

    private fun notifyUpdateFailure(error: Throwable) {
        requestsObservers.forEach { it.onUpdateFailure(error) }
    }

    fun register(bus: EventBus) {
        // The guard lets this be called repeatedly, since EventBus rejects registering the same
        // subscriber twice.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewOrderPush) {
        // The order is stored even if it was already notified. A beep plays only when it was not
        // notified and at least one observer is attached. A null isFavorite counts as false, so it
        // picks beep(0, "new_order_channel").
        addRequest(event.push)
        if (!event.isNotified) {
            if (requestsObservers.isNotEmpty()) {
                val isFavoriteDriver = event.push.order?.isFavorite ?: false
                if (isFavoriteDriver) {
                    beepManager.beep(1, "fav_new_order_channel")
                } else {
                    beepManager.beep(0, "new_order_channel")
                }
            }
        }
    }

    /**
     * This and the next five handlers all withdraw the order named by the push's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderRevokeByUserPush) {
        removeRequest(event.push)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderRevokeByTimeoutPush) {
        removeRequest(event.push)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderPickupByOtherDriverPush) {
        removeRequest(event.push)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderAssignedPush) {
        removeRequest(event.push)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderCancelledByLLMPush) {
        removeRequest(event.push)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderRejectedByLLMPush) {
        removeRequest(event.push)
    }

    private fun removeRequest(push: Push) {
        if (push.id.isNullOrBlank()) {
            Timber.e(
                IllegalArgumentException("Missing push ID in push payload when removing request"),
                "removeRequest: missing push ID, push = [%s]",
                push
            )
        }
        // Only a null id skips the lookup. A blank but non-null id is still passed to
        // removeRequest(id).
        push.id?.let { removeRequest(it) }
    }

    private fun addRequest(push: Push) {
        if (push.order == null) {
            Timber.e(
                IllegalArgumentException("Missing order detail in push payload when adding request"),
                "addRequest: missing order, push = [%s]",
                push
            )
        }
        push.order?.let {
            // The local arrival time is stamped here. It is passed with isFromDetails false, so an
            // older stored timeOfPush does not overwrite it.
            it.timeOfPush = System.currentTimeMillis()
            addRequest(it)
        }
    }

    fun addRequest(request: OrderRequest, isFromDetails: Boolean = false){
        if(request is VanOrder){
            // The previously stored order with the same id, if any, is looked up before it is
            // replaced.
            val order = requests.firstOrNull { it.id == request.id }
            // Keep the van order's LatLng if it is already available
            (order as? VanOrder)?.latlng?.let {
                request.latlng = it
            }
            // When the order is fetched from details, retain the existing subsidy and timeOfPush values if present
            if (isFromDetails) {
                val subsidy = (order as? VanOrder)?.subsidy
                val timeOfPush = (order as? VanOrder)?.timeOfPush ?: 0L
                subsidy?.let { request.subsidy = it }
                // Example: a details fetch arrives with timeOfPush 0 while the stored order has
                // 1000, so 1000 is kept. If the stored value is 0, the request's own value stands.
                if (timeOfPush > 0) request.timeOfPush = timeOfPush
            }
        }
        // HashSet.add keeps the old element when an equal one exists, so it is removed first to
        // let the new object win.
        requests.remove(request)
        requests.add(request)
        notifyRequestListChange()
    }

    fun refreshImmediate() {
        remoteRequestsStore.getRequests()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { notifyRefreshing() }
            .subscribe({
                // The time is set only on success, so after a failure the next refresh() fetches
                // again.
                lastRequestTime = System.currentTimeMillis()
                onRefreshSuccess(it.orderList)
            }, { onRefreshFailure(it) })
    }

    private fun onRefreshFailure(error: Throwable) {
        when {
            // Rate limiting and being off duty end the refresh as complete rather than failed, and
            // they leave the stored list untouched.
            error is ApiException && error.errorCode == "TOO_MANY_REQUESTS" -> {
                notifyUpdateComplete()
            }

            ErrorProvider.hasErrorCode(error, "ERROR_OFF_DUTY") -> {
                notifyUpdateComplete()
            }

            else -> notifyUpdateFailure(error)
        }
    }

    open fun removeRequest(id: String) {
        // Matches on id, as addRequest does. A miss is logged and the set is left unchanged.
        requests.firstOrNull { it.id == id  }
            .let { order ->
                if (order == null) {
                    Timber.e(
                        IllegalArgumentException("Missing push ID in push payload when removing request"),
                        "removeRequest: missing push ID [%s]",
                        id
                    )
                    return@let
                }
                // The stored instance is resolved first, then removed by equality.
                removeRequest(order)
            }
    }

    private fun removeRequest(request: OrderRequest) {
        requests.remove(request)
        notifyRequestListChange()
    }

    fun attachRequestsObserver(observer: RequestObserver) {
        requestsObservers.add(observer)

        // An empty set triggers a fetch. This also happens when the last fetch returned no orders.
        // A non-empty set just replays the cache.
        if (requests.isEmpty()) {
            refreshImmediate()
        } else {
            notifyRequestListChange()
        }

        if (autoRefreshDisposable == null) {
            // Only one interval runs no matter how many observers attach. Each tick re-emits the
            // cached list rather than fetching; it counts on intervalScheduler and reads the list
            // on the main thread, where the list changes.
            autoRefreshDisposable = Observable
                .interval(getInitialDelay(), 60L, TimeUnit.SECONDS, intervalScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onAutoRefresh)
        }
    }

    // Seconds left until the start of the next minute
    private fun getInitialDelay(): Long {
        val calendar = calendarProvider.createCalendar()
        calendar.time = Date(ntpHelper.getCurrentAdjustedTime())
        // Example: adjusted time at 12:00:15 gives second 15, so the first tick comes after 45 s.
        // At second 0 it waits a full 60 s.
        return 60 - calendar.get(Calendar.SECOND).toLong()
    }

    fun detachRequestsObserver(observer: RequestObserver) {
        requestsObservers.remove(observer)

        // Stored requests survive detaching. Only the timer stops once no observer remains.
        if (requestsObservers.isEmpty()) {
            autoRefreshDisposable?.dispose()
            autoRefreshDisposable = null
        }
    }

    fun clearAllRequests() {
        requests.clear()
        // Because the set is now empty, the next observer to attach triggers a fetch.
        notifyRequestListChange()
    }

    private fun onAutoRefresh(tick: Long) {
        // The tick count is not used. Each tick republishes the same cached list so subscribers
        // can redraw time-based values.
        notifyRequestListChange()
    }

    // Fetches again only if the last fetch is older than 5 seconds
    fun refresh() {
        val millisDiff = System.currentTimeMillis() - lastRequestTime
        // Example: a last fetch 3000 ms ago only sends a completion with no network call, while
        // one 6000 ms ago fetches again.
        if (millisDiff > 5_000) {
            refreshImmediate()
        } else {
            notifyUpdateComplete()
        }
    }

}
