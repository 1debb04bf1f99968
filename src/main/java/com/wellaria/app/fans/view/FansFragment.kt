/*
 * Loads the driver's profile through FanPresenter and shows it through the data-bound layout.
 * onAttach injects the fields, setData attaches the presenter and requests the fan detail, and the
 * presenter answers through the IFanView methods. onDestroyView detaches the presenter again.
 * Errors go to ErrorProvider together with the activity and this fragment's child fragment
 * manager.
 */
package com.wellaria.app.fans.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import com.wellaria.app.R
import com.wellaria.app.binding.DriverFansBinding
import com.wellaria.app.fans.FanPresenter
import com.wellaria.arch.fragment.AbstractFragment
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.profile.driver.DriverProfile
import javax.inject.Inject

/** The driver's fans: the clients who liked the driver's service, as the server counts them. */
class FansFragment : AbstractFragment<Bundle>(), IFanView {

    /**
     * Progress calls do nothing while this is null.
     */
    @JvmField
    var progressBar: ProgressBar? = null

    @Inject
    lateinit var presenter: FanPresenter

    @Inject
    lateinit var errorProvider: ErrorProvider

    private lateinit var binding: DriverFansBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection comes first because setData and showError use the injected fields.
        uiComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fans, container, false)
        bindView(binding.root, arguments)
        return binding.root
    }

    override fun setData(data: Bundle?) {
        presenter.attach(this)
        presenter.getFanDetail()
    }

    override fun onDestroyView() {
        // Detaching along with the view stops the presenter from calling into views that no longer
        // exist.
        presenter.detach()
        super.onDestroyView()
    }

    override fun getScreenName() = "FANS"

    override fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    override fun showError(error: Throwable) {
        errorProvider.process(requireActivity(), childFragmentManager, error)
    }

    override fun showDriverProfile(profile: DriverProfile) {
        // Setting the binding variable lets the layout's expressions display the profile.
        binding.driverProfile = profile
    }
}
