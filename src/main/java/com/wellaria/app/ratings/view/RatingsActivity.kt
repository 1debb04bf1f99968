/*
 * Inflates the ratings layout into the container and gives it the date-time helper. It then loads
 * the ratings on an IO thread and binds them on the main thread; errors go to ErrorProvider.
 */
package com.wellaria.app.ratings.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.RatingsBinding
import com.wellaria.app.datetime.DateTimeHelper
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.profile.driver.DriverProfileRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The driver's rating summary from the server. */
class RatingsActivity : AbstractUserActivity() {

    @Inject
    lateinit var repository: DriverProfileRepository

    @Inject
    lateinit var dateTimeHelper: DateTimeHelper

    @Inject
    lateinit var errorProvider: ErrorProvider

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getActivityComponent().inject(this)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.account_ratings)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        val binding: RatingsBinding = DataBindingUtil.inflate(
            layoutInflater, R.layout.ratings, findViewById<ViewGroup>(R.id.container), true)
        // The helper is set before the ratings, so it is there whenever they are bound.
        binding.dateTimeHelper = dateTimeHelper
        disposables.add(repository.getRatings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { binding.progressBar.visibility = View.GONE }
            .subscribe({ binding.ratings = it }, { errorProvider.process(this, supportFragmentManager, it) }))
    }

    override fun onDestroy() {
        // Clearing disposes a pending load, which through doFinally also hides the progress bar.
        disposables.clear()
        super.onDestroy()
    }
}
