/*
 * Inflates the profile layout into the container and shows each profile the repository emits, with
 * its vehicle from the cached lookup. It then asks the repository to refresh. The verify view
 * opens DriverVerificationActivity.
 */
package com.wellaria.app.profile.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.DriverProfileVehicleBinding
import com.wellaria.app.signup.view.DriverVerificationActivity
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.base.cache.Cache
import com.wellaria.base.profile.driver.DriverProfileRepository
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The driver's profile and vehicle: as kept, then as the server has them. */
class ProfileActivity : AbstractUserActivity() {

    @Inject
    lateinit var repository: DriverProfileRepository

    @Inject
    lateinit var cache: Cache

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getActivityComponent().inject(this)
        onInit(savedInstanceState, R.layout.activity_barebone, R.string.account_profile)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        // Passing attachToRoot true puts the inflated root inside container.
        val binding: DriverProfileVehicleBinding = DataBindingUtil.inflate(
            layoutInflater, R.layout.driver_profile_vehicle, findViewById<ViewGroup>(R.id.container), true)
        binding.verifyView.setOnClickListener { startActivity(Intent(this, DriverVerificationActivity::class.java)) }
        // A Left result is ignored, so the progress bar stays visible until a Right result
        // arrives.
        disposables.add(repository.getProfile().subscribe { result ->
            result.fold({}, { profile ->
                binding.driverProfile = profile
                // The vehicle is null when the lookup is not cached yet or lists no vehicle whose
                // id equals the profile's vehicleType.
                binding.vehicle = cache.lookup?.vehicles?.firstOrNull { it.id == profile.vehicleType }
                binding.progressBar.visibility = View.GONE
            })
        })
        repository.refreshProfile()
    }

    override fun onDestroy() {
        // Clearing keeps profile updates from reaching the destroyed binding.
        disposables.clear()
        super.onDestroy()
    }
}
