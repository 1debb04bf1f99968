package com.wellaria.app.password.request.view

import android.os.Bundle
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.dialog.MessageDialog
import com.wellaria.remote.network.api.KrakenApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The password-reset request screen, opened from the login form with the typed phone number in
 * its extras ("_key_phone"): it asks the server to start a reset for that phone and says so, or
 * shows the server's error.
 */
class VerificationRequestActivity : AbstractActivity() {

    @Inject
    lateinit var api: KrakenApi

    @Inject
    lateinit var errorProvider: ErrorProvider

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSharedUIComponent().inject(this)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.login_title_forget_password)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        val phone = extras?.getString("_key_phone").orEmpty()
        disposables += api.requestPasswordReset(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MessageDialog.Builder(this)
                    .setMessage(getString(R.string.login_info_password_reset, phone))
                    .setNegativeButton(R.string.btn_ok)
                    .show(supportFragmentManager, "VerificationRequestActivity_sent_dialog")
            }, { errorProvider.process(this, supportFragmentManager, it) })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
