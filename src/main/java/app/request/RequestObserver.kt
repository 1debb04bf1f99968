package app.request

/** Hears of RequestStore's fetches. */
interface RequestObserver {
    fun onRefreshing()

    fun onUpdateComplete()

    fun onUpdateFailure(error: Throwable)
}
