/*
 * Shows a bottom sheet where the user rates an order from 1 to 5 and, for ratings 1 and 2, picks a
 * negative reason. onAttach injects dependencies, onCreateView binds the layout to
 * RateOrderExpViewModel, and onViewCreated loads reasons, reads the order id, sets up the reason
 * list and observes the view model. A rating change highlights one of five labels, and picking the
 * reason "OTHER_REASON" opens a comments screen with request code 100. Submit success passes its
 * data to the activity-scoped RatingCallbackViewModel, errors reset it, and both close the sheet.
 */
package com.wellaria.app.history.order.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.wellaria.app.R
import com.wellaria.app.binding.RatingExperienceFragmentBinding
import com.wellaria.app.history.OrderExperienceCommentsActivity
import com.wellaria.app.history.order.view.adapters.NegativeRatingReasonsAdapter
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.arch.provider.ErrorProvider
import com.wellaria.base.cache.Cache
import com.wellaria.base.cache.Reason
import com.wellaria.core.adapter.OnItemClickListener
import com.wellaria.core.view.LinearLayoutManagerWrapper
import javax.inject.Inject
import com.wellaria.arch.LoadingState

class RatingExperienceFragment : BottomSheetDialogFragment(), OnItemClickListener<Reason, NegativeRatingReasonsAdapter.ViewHolder> {

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  @Inject
  lateinit var cache: Cache

  @Inject
  lateinit var adapter: NegativeRatingReasonsAdapter

  @Inject
  lateinit var errorProvider: ErrorProvider

  /**
   * Scoped to this fragment, while sharedViewModel is scoped to the host activity and so is shared
   * with it. Both delegates read viewModelFactory only on first access, which must come after the
   * injection in onAttach.
   */
  private val rateOrderViewModel: RateOrderExpViewModel by viewModels(factoryProducer = { viewModelFactory })
  private val sharedViewModel: RatingCallbackViewModel by activityViewModels(factoryProducer = { viewModelFactory })
  /**
   * Rating last applied to the labels; 0 means none yet. resetRatingButtonStatus uses it to clear
   * only the previously highlighted label.
   */
  private var selectedRatingIndex = 0
  private lateinit var binding: RatingExperienceFragmentBinding
  /**
   * These getters read binding on each access, so they are usable only after onCreateView has
   * assigned it.
   */
  private val rlNegativeReasons get() = binding.rlNegativeReasons
  private val btnConfirm get() = binding.btnConfirm
  private val tvExpTerrible get() = binding.tvExpTerrible
  private val tvExpBad get() = binding.tvExpBad
  private val tvExpNormal get() = binding.tvExpNormal
  private val tvExpGood get() = binding.tvExpGood
  private val tvExpGreat get() = binding.tvExpGreat

  companion object {}

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (activity as AbstractActivity).getUserUIComponent().inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate<RatingExperienceFragmentBinding>(inflater,
        R.layout.rating_experience_fragment, container, false)

    binding.viewModel = rateOrderViewModel

    // Lets binding expressions observe the view model's LiveData for the lifetime of the view.
    binding.lifecycleOwner = viewLifecycleOwner

    binding.experiences = resources.getStringArray(R.array.rate_experience).toList()
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A missing lookup or no "DRIVER_RATING" entry gives an empty reason list.
    rateOrderViewModel.setReasons(cache.lookup?.getReason("DRIVER_RATING") ?: emptyList())
    // Without an "order_id" argument, orderID keeps whatever value the view model already holds.
    arguments?.getString("order_id")?.let {
      rateOrderViewModel.orderID = it
    }
    context?.let { context ->
      rlNegativeReasons.layoutManager = LinearLayoutManagerWrapper(context).apply { orientation = LinearLayoutManager.VERTICAL }
      rlNegativeReasons.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
      initAdapter()
      adapter.setOnItemClickListener(this)
    }

    //     ==========================================================
//     | Show the different rating experience within the list     |
//     | when the user selects a rating.                          |
//     ==========================================================
    rateOrderViewModel.ratingLiveData.observe(this@RatingExperienceFragment, Observer {
      // For example, going from 1 to 4 clears tvExpTerrible, goodExp highlights tvExpGood and
      // hides the list, then the index becomes 4. A value outside 1..5 clears the old label,
      // highlights nothing and is still stored.
      resetRatingButtonStatus()
      when (it) {
        1 -> terribleExp()
        2 -> badExp()
        3 -> normalExp()
        4 -> goodExp()
        5 -> greatExp()
      }
      selectedRatingIndex = it
    })

    rateOrderViewModel.successRespStatus.observe(this@RatingExperienceFragment, Observer { ratingData ->
      tag?.let {
        sharedViewModel.onSubmitRatingSuccess(ratingData)
      }
      dismiss()
    })

    rateOrderViewModel.apiError.observe(this@RatingExperienceFragment, Observer {
      // A null error skips the message, but the shared state is still reset and the sheet closed.
      if (it != null) {
        showError(it)
      }
      sharedViewModel.reset()
      dismiss()
    })

    rateOrderViewModel.networkProgressStatus.observe(this@RatingExperienceFragment, Observer {
      // This observer only disables the button; other loading states leave it unchanged.
      if (it === LoadingState.LOADING) {
        btnConfirm.isEnabled = false
      }
    })

    rateOrderViewModel.reasonIndex.observe(viewLifecycleOwner, Observer {
      it?.let {
        // A value of -1 means no reason is selected. Only the reason with id "OTHER_REASON" opens
        // the comments screen; other reasons just stay selected.
        if (it > -1) {
          val reasonID = rateOrderViewModel.reasons.value?.get(it)?.id
          if (reasonID == "OTHER_REASON") {
            openOtherRatingScreen(reasonID)
          }
        }
      }
    })
  }

  private fun initAdapter() {
    rlNegativeReasons.adapter = adapter
  }

  private fun showError(throwable: Throwable) {
    errorProvider.process(requireActivity(), requireFragmentManager(), throwable)
  }

  // ==========================================================
//     |  Access the views in the ** rating_experience_fragment.xml **
//     |  layout through the id name          |
//     =======================================================
  private fun terribleExp() {
    // The reason selection in both the view model and the adapter is cleared, so a reason picked
    // under one negative rating does not carry over to the other.
    rateOrderViewModel.resetSelectedReason()
    adapter.resetSelection()
    tvExpTerrible.isSelected = true
    showHideReasonList(tvExpTerrible.isSelected)
  }

  // ==========================================================
  //     |  Access the views in the ** rating_experience_fragment.xml **
  //     |  layout through the id name          |
  //     =======================================================
  private fun badExp() {
    rateOrderViewModel.resetSelectedReason()
    adapter.resetSelection()
    tvExpBad.isSelected = true
    showHideReasonList(tvExpBad.isSelected)
  }

  // ==========================================================
  //     |  Access the views in the ** rating_experience_fragment.xml **
  //     |  layout through the id name          |
  //     =======================================================
  private fun normalExp() {
    // Neutral and positive ratings hide the reason list but leave any earlier reason selection in
    // place.
    tvExpNormal.isSelected = true
    showHideReasonList(false)
  }

  // ==========================================================
  //     |  Access the views in the ** rating_experience_fragment.xml **
  //     |  layout through the id name          |
  //     =======================================================
  private fun goodExp() {
    tvExpGood.isSelected = true
    showHideReasonList(false)
  }

  // ==========================================================
  //     |  Access the views in the ** rating_experience_fragment.xml **
  //     |  layout through the id name          |
  //     =======================================================
  private fun greatExp() {
    tvExpGreat.isSelected = true
    showHideReasonList(false)
  }

  /**
   * True shows the reason list; false hides it through resetReasonListVisibility.
   */
  private fun showHideReasonList(selected: Boolean) {
    if (selected) {
      rlNegativeReasons.visibility = View.VISIBLE
    } else {
      resetReasonListVisibility()
    }
  }

  private fun resetReasonListVisibility() {
    // Only a VISIBLE list is changed to GONE; a list in any other state is left as it is.
    if (rlNegativeReasons.visibility == View.VISIBLE) {
      rlNegativeReasons.visibility = View.GONE
    }
  }

  /*Other rating based on reason selected*/
  private fun openOtherRatingScreen(reasonID: String?) {
    // Nothing is launched while no rating is set. The extras carry the order id, the rating and
    // the reason id.
    rateOrderViewModel.ratingLiveData.value?.let {
      val intent = Intent(activity, OrderExperienceCommentsActivity::class.java)
      val bundle = Bundle()
      bundle.putString("order_id", rateOrderViewModel.orderID)
      bundle.putInt("rating", it)
      bundle.putString("reason", reasonID)
      intent.putExtras(bundle)
      startActivityForResult(intent, 100)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Request code 100 matches openOtherRatingScreen. Any other result, such as a cancel, keeps
    // the sheet open.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      dismiss()
    }
  }

  override fun onItemClick(position: Int, view: View?, viewHolder: NegativeRatingReasonsAdapter.ViewHolder?, reason: Reason?) {
    // The click only records the position; the reasonIndex observer in onViewCreated handles the
    // reaction.
    rateOrderViewModel.setReasonIndex(position)
  }

  private fun resetRatingButtonStatus() {
    // The initial value 0 matches no branch, so the first rating clears nothing.
    when (selectedRatingIndex) {
      1 -> tvExpTerrible.isSelected = false
      2 -> tvExpBad.isSelected = false
      3 -> tvExpNormal.isSelected = false
      4 -> tvExpGood.isSelected = false
      5 -> tvExpGreat.isSelected = false
    }
  }
}
