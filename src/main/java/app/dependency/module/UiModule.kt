/*
 * Wires UI-side helpers: the device Bluetooth adapter, the RequestStore, a BeaconManager set to
 * one beacon layout and fixed background scan timing, and an OrderCompleteHelper. Dagger caches
 * nothing here, and RequestStore and BeaconManager come from getInstance factories. The helper
 * receives the graph's EventBus lazily, plus a second Lazy whose lambda builds an EventBus
 * registered with AppSubscriberIndex.
 */
package app.dependency.module

import android.bluetooth.BluetoothAdapter
import android.content.Context
import app.helper.BeepManager
import app.helper.OrderCompleteHelper
import app.request.RequestStore
import com.wellaria.base.calendar.ICalendar
import com.wellaria.base.local.AppPreference
import com.wellaria.base.ntp.NTPHelper
import com.wellaria.base.pickup.IRequestsStore
import com.wellaria.base.provider.scope.Remote
import com.wellaria.app.AppSubscriberIndex
import dagger.Lazy
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.greenrobot.eventbus.EventBus

@Module
abstract class UiModule {

    companion object {
        /**
         * Nullable because getDefaultAdapter returns null on hardware without Bluetooth, so
         * injection sites must handle null.
         */
        @Provides
        @JvmStatic
        fun provideBluetoothAdapter(): BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

        @Provides
        @JvmStatic
        fun provideRequestStore(
            preferences: AppPreference,
            @Remote
            remoteRequestsStore: IRequestsStore,
            beepManager: BeepManager,
            intervalScheduler: Scheduler,
            ntpHelper: NTPHelper,
            calendarProvider: ICalendar): RequestStore =
                RequestStore.getInstance(preferences, remoteRequestsStore,
                    beepManager, intervalScheduler, ntpHelper, calendarProvider)

        @Provides
        @JvmStatic
        fun provideBeaconManager(context: Context) =
            BeaconManager.getInstanceForApplication(context).apply {
                // Existing parsers are cleared first so the manager matches only the single layout
                // added below, whatever was registered before.
                beaconParsers.run {
                    clear()
                    // run returns this after setBeaconLayout so the configured parser itself is
                    // what gets added.
                    add(BeaconParser().run {
                        setBeaconLayout(
                            "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")
                        this
                    })
                }
                // With scheduled scan jobs turned off, the manager does not rely on Android's job
                // scheduling for scans.
                setEnableScheduledScanJobs(false)
                // Background scanning runs back to back, with no wait between periods and each
                // period lasting 1100 ms.
                backgroundBetweenScanPeriod = 0L
                backgroundScanPeriod = 1100L
            }

        /** An order-complete helper for the screen that attaches it; its internal bus is its own. */
        @Provides
        @JvmStatic
        fun provideOrderCompleteHelper(beepManager: BeepManager, bus: Lazy<EventBus>, context: Context) =
            OrderCompleteHelper(beepManager, bus, Lazy { EventBus.builder().addIndex(AppSubscriberIndex()).build() }, context)

    }

}
