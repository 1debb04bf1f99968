/*
 * Base activity that gives subclasses dependency injection, toolbar and title setup, locale
 * handling, event-bus messages and analytics. onCreate injects the fields first. A subclass then
 * calls one of the onInit overloads, which ends in initInstance once views and toolbar are ready.
 * Bus events arrive only between onResume and onPause, and the tracker gets start and stop calls
 * in onStart and onStop.
 */
package com.wellaria.arch.activity

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.wellaria.analytics.TrackableScreen
import com.wellaria.analytics.centraltracker.ICentralTracker
import com.wellaria.app.App
import com.wellaria.app.R
import app.dependency.ActivityComponent
import app.dependency.SharedUIComponent
import app.dependency.UserUIComponent
import app.helper.GlobalMessageHelper
import com.wellaria.base.event.push.NotificationPush
import com.wellaria.base.event.system.ConnectivityChangeEvent
import com.wellaria.base.provider.ComponentProvider
import com.wellaria.base.provider.module.ActivityModule
import com.wellaria.core.helper.SystemHelper
import dagger.Lazy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import javax.inject.Inject

abstract class AbstractActivity : AppCompatActivity(), TrackableScreen {

    @Inject
    lateinit var componentProvider: ComponentProvider

    @Inject
    lateinit var systemHelper: SystemHelper

    @Inject
    lateinit var locale: Lazy<Locale>

    @Inject
    lateinit var tracker: Lazy<ICentralTracker>

    @Inject
    lateinit var bus: Lazy<EventBus>

    @Inject
    lateinit var globalMessageHelper: GlobalMessageHelper

    /**
     * Stays null until ButterKnife.bind runs in onInit.
     */
    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null

    /**
     * Null, like a blank name, makes onStart skip trackScreen; subclasses override this to report
     * a screen.
     */
    override fun getScreenName(): String? = null

    // Re-applies the selected app locale to the resources.
    protected fun applyBug37113860Fix() {
        systemHelper.setCurrentAppLocale(resources, locale.get())
    }

    protected abstract fun initInstance(extras: Bundle?, savedInstanceState: Bundle?)

    /**
     * Each call builds a new ActivityComponent from the App component, so the shared and user
     * components below come from separate instances.
     */
    protected fun buildActivityComponent(): ActivityComponent =
        (application as App)
            .component
            .activityComponentFactory()
            .create(ActivityModule(this))


    protected fun disableToolbarBack(){
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Built once, on first access; onCreate triggers this through inject.
     */
    private val sharedUIComponentDelegate: SharedUIComponent by lazy {
        buildActivityComponent().sharedUIComponentBuilder().build()
    }

    fun getSharedUIComponent(): SharedUIComponent {
        return sharedUIComponentDelegate
    }

    /**
     * Built only when a subclass first asks for it.
     */
    private val userUIComponentDelegate: UserUIComponent by lazy {
        buildActivityComponent().userUIComponentBuilder().build()
    }

    fun getUserUIComponent(): UserUIComponent {
        return userUIComponentDelegate
    }

    /**
     * The back arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which calls
     * onBackPressed.
     */
    protected open fun setToolBar() {
        setSupportActionBar(toolbar)
        enableToolbarBack()
    }

    private fun enableToolbarBack() {
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * The overloads chain together. For example, onInit(state, layout, titleRes) resolves the
     * string, sets the content view, and then the String overload does the rest.
     */
    protected fun onInit(savedInstanceState: Bundle?, layoutId: Int, title: Int) {
        onInit(savedInstanceState, layoutId, getString(title))
    }

    protected fun onInit(savedInstanceState: Bundle?, layoutId: Int, title: String? = null) {
        setContentView(layoutId)
        onInit(savedInstanceState, title)
    }

    protected fun onInit(savedInstanceState: Bundle?, title: Int) {
        onInit(savedInstanceState, getString(title))
    }

    /**
     * Binding must come before setToolBar because toolbar is null until then. setTitle goes
     * through the action bar, so it needs the toolbar in place. initInstance runs last so the
     * subclass sees bound views. Without a layout overload, the caller must set the content view
     * first.
     */
    protected open fun onInit(savedInstanceState: Bundle?, title: String? = null) {
        ButterKnife.bind(this)
        setToolBar()
        setTitle(title)
        initInstance(intent.extras, savedInstanceState)
    }

    protected open fun setStatusBar(color: Int) {
        // statusBarColor needs API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                // Sets only the highest visibility bit (0x80000000).
                decorView.systemUiVisibility = Int.MIN_VALUE
                statusBarColor = ContextCompat.getColor(
                        this@AbstractActivity,
                        color
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads an injected lateinit field, including onResume and
        // onStart.
        getSharedUIComponent().inject(this)
        setTheme(R.style.Wellaria_Theme)
        setStatusBar(R.color.status_bar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(connectivityChangeEvent: ConnectivityChangeEvent) {
        // Only a lost connection shows a message; reconnecting shows nothing.
        if (!connectivityChangeEvent.isNetworkConnected) {
            globalMessageHelper.showDisconnectedMessage(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Pairs with register in onResume, so the handlers here fire only while the activity is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        bus.get().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The locale is re-applied on every resume, not just at creation.
        applyBug37113860Fix()
        bus.get().register(this)
        globalMessageHelper.bind(this, supportFragmentManager)
    }

    override fun onStart() {
        super.onStart()
        tracker.get().apply {
            trackActivityStart(this@AbstractActivity)
            // orEmpty maps null to "", so null and blank names both skip trackScreen.
            val name = this@AbstractActivity.getScreenName().orEmpty()
            if (name.isNotBlank()) {
                trackScreen(this@AbstractActivity, name)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        tracker.get().trackActivityStop(this)
    }

    /**
     * The title goes only to the action bar. super is not called, so without an action bar the
     * title is dropped.
     */
    override fun setTitle(title: CharSequence?) {
        supportActionBar?.run {
            setTitle(title)
        }
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread. Removing the sticky
     * event stops it from being delivered again at the next register in onResume.
     */
    @Subscribe
    fun onEvent(push: NotificationPush) {
        bus.get().removeStickyEvent(push)
        globalMessageHelper.showNotificationPushDialog(this, supportFragmentManager, push)
    }
}
