/*
 * Implements a settings screen where the user picks an order-notification volume, previews it
 * through a bound beeper service, and restores the notification stream level when the screen
 * stops. onCreate injects the factory and stores the current stream volume in the view model.
 * onViewCreated binds the service and observes the chosen volume, and each change sets the stream
 * and plays a sample only once the connection has arrived. onStop posts a reset to the stored
 * level, and onDestroyView unbinds if binding succeeded.
 */
package com.wellaria.app.settings

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.wellaria.app.R
import com.wellaria.app.binding.OrderNotificationBinding
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.service.BeeperService
import com.wellaria.base.settings.ordernotification.NotificationVolume
import java.util.Locale
import javax.inject.Inject

class OrderNotificationFragment : AbstractFragment<Void>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: OrderNotificationViewModel by viewModels { viewModelFactory }

    private lateinit var audioManager: AudioManager

    /**
     * The no-argument Handler attaches to the looper of the thread that creates the fragment, and
     * posted restores run there.
     */
    private val handler = Handler()

    private val notificationManager: NotificationManager by lazy {
        activity?.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
    }

    /**
     * Assigned only in onServiceConnected, so every read must be guarded by bound or the lateinit
     * property throws.
     */
    private lateinit var beeperService: BeeperService
    private var bound = false

    /** Whether bindService registered [connection]; it stays registered until unbound. */
    private var registered = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The cast requires the binder to be the service's own BeeperServiceBinder, so the
            // service must run in this process.
            val binder = service as BeeperService.BeeperServiceBinder

            beeperService = binder.service
            bound = true
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            bound = false
        }
    }

    override fun getScreenName(): String {
        return getString(R.string.settings_order_notification_setting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as AbstractActivity).getUserUIComponent().inject(this)

        audioManager = activity?.getSystemService(Context.AUDIO_SERVICE)
                as AudioManager

        // The starting stream level is saved before any change so setSystemVolumeToDefault can
        // later return to it.
        viewModel.setVolumeLevel(audioManager
                .getStreamVolume(AudioManager.STREAM_NOTIFICATION))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = OrderNotificationBinding.inflate(inflater, container,
                false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        bindView(binding.root, null)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unbinding only when registered avoids unbinding a connection that is not registered;
        // the service can then stop once no clients remain.
        if (registered) {
            activity?.unbindService(connection)
            registered = false
            bound = false
        }
    }

    override fun onStop() {
        super.onStop()

        // On M and later, the restore is skipped while the ringer is silent or the interruption
        // filter is not ALL, and the stream keeps whatever level was last set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT
                    && notificationManager.currentInterruptionFilter
                    == NotificationManager.INTERRUPTION_FILTER_ALL) {
                setSystemVolumeToDefault()
            }
        }
        else {
            setSystemVolumeToDefault()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val intent = Intent(activity, BeeperService::class.java)
        // bindService returning false leaves registered false, so onDestroyView will not unbind;
        // BIND_AUTO_CREATE starts the service if it is not already running.
        registered = activity?.bindService(intent, connection, Context.BIND_AUTO_CREATE) == true


        // The observer is tied to the view lifecycle, so it stops with the view and uses the same
        // ringer and interruption-filter checks as onStop.
        viewModel.notificationVolume.observe(viewLifecycleOwner, Observer<NotificationVolume> { notificationVolume ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT
                        && notificationManager.currentInterruptionFilter
                        == NotificationManager.INTERRUPTION_FILTER_ALL) {
                    customizeVolume(notificationVolume)
                }
            }
            else {
                customizeVolume(notificationVolume)
            }
        })
    }

    override fun setData(data: Void?) {
        // do nothing
    }

    private fun customizeVolume(volume: NotificationVolume) {
        if (bound) {
            // toInt truncates the scaled maximum, so with a maximum of 7, HIGH gives 7, MEDIUM
            // 7*0.6666667=4.67 gives 4, and LOW 2.33 gives 2. Any other value sets the stream to
            // 0.
            val amount = when (volume) {
                NotificationVolume.HIGH -> audioManager.getStreamMaxVolume(
                        AudioManager.STREAM_NOTIFICATION)
                NotificationVolume.MEDIUM 
                        -> if (bound) (audioManager.getStreamMaxVolume(
                                AudioManager.STREAM_NOTIFICATION) * 0.6666667f).toInt()
                            else 0
                NotificationVolume.LOW 
                        -> if (bound) (audioManager.getStreamMaxVolume(
                                AudioManager.STREAM_NOTIFICATION) * 0.33333334f).toInt()
                            else 0
                else  -> 0
            }

            // FLAG_PLAY_SOUND lets the system play its own feedback at the new level.
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                    amount, AudioManager.FLAG_PLAY_SOUND)

            if (bound) {
                // The sample plays after the stream change, so the user hears it at the level just
                // chosen.
                beeperService.playNotificationSound(0,
                        Locale.getDefault())
            }
        }
    }

    private fun setSystemVolumeToDefault() {
        // The restore is posted, so it runs after onStop returns and reads the stored level at
        // that moment.
        handler.post {
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                    viewModel.getVolumeLevel(), AudioManager.FLAG_PLAY_SOUND)
        }
    }

    companion object {

        fun newInstance(): OrderNotificationFragment {
            return OrderNotificationFragment()
        }
    }
}
