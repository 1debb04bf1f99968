/*
 * Shows a full-screen, title-less tutorial dialog that reports a pickup displacement as a whole
 * number of thousands, rounded up and capped at 99. newInstance stores the displacement in the
 * fragment arguments. onAttach injects the tutorial provider. onCreateView binds the views and
 * styles the window, and onStart sizes it. onViewCreated builds both texts from the stored
 * displacement and wires the dismiss button, which marks the tutorial complete before closing.
 */
package com.wellaria.app.request.view

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity
import com.wellaria.base.pickup.PickupDisplacementTutorialProvider
import javax.inject.Inject
import kotlin.math.ceil

class PickupDisplacementTutorialDialogFragment : DialogFragment() {

  companion object {
    @JvmOverloads
    fun newInstance(displacement: Float = 13000f): PickupDisplacementTutorialDialogFragment {

      val dialogFragment = PickupDisplacementTutorialDialogFragment()
      // onViewCreated reads the value back under this same key, so the two keys must stay
      // identical.
      dialogFragment.arguments = bundleOf("displacement" to displacement)

      return dialogFragment
    }
  }

  private lateinit var tvTimeCategory: TextView
  private lateinit var tvDesc: TextView
  private lateinit var btnDismiss: Button

  @Inject
  protected lateinit var pickupDisplacementTutorialProvider: PickupDisplacementTutorialProvider

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host must be an AbstractActivity or this cast throws; injection has to finish before
    // onViewCreated touches the provider.
    val activity = requireActivity() as AbstractActivity
    activity.getUserUIComponent().inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view =
      inflater.inflate(R.layout.pickup_displacement_tutorial_dialog_fragment, container)

    tvTimeCategory = view.findViewById(R.id.tvTimeCategory)
    tvDesc = view.findViewById(R.id.tvDesc)
    btnDismiss = view.findViewById(R.id.btnDismiss)

    val window = dialog?.window
    if (window != null) {
      // requestFeature only takes effect before the dialog's content is added, so it stays here
      // rather than in a later callback.
      window.requestFeature(Window.FEATURE_NO_TITLE)
      window.setBackgroundDrawableResource(R.color.color_black_transparent_204)
    }

    return view
  }

  override fun onStart() {
    super.onStart()
    val metrics = DisplayMetrics()
    activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
    val win = dialog?.window
    if (win != null) {
      // The window is resized in onStart, once the dialog window exists; if there is no activity,
      // the metrics stay at zero.
      win.setLayout(metrics.widthPixels, metrics.heightPixels)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    btnDismiss.setOnClickListener {
      pickupDisplacementTutorialProvider.completeTutorial()
      // completeTutorial always runs, but dismissal is skipped once the fragment has no manager;
      // the state-loss variant avoids an exception after state is saved.
      if (fragmentManager != null) {
        dismissAllowingStateLoss()
      }
    }

    val displacement =
      arguments?.getFloat("displacement") ?: (13f * 1000)
    // 13000 gives ceil(13.0) = 13, 13001 gives 14, and 98500 also gives 99 through the normal
    // branch; 99000 or more uses the too-long text with a fixed 99.
    val requestDisplacementText = if (displacement >= (99f * 1000)) {
      getString(
        R.string.request_displacement_too_long,
        99,
        getString(R.string.order_immediate)
      )
    } else {
      getString(
        R.string.request_displacement,
        ceil(displacement / 1000).toInt(),
        getString(R.string.order_immediate)
      )
    }

    // The string is parsed as HTML so that markup inside the resource renders.
    this.tvTimeCategory.text = HtmlCompat.fromHtml(requestDisplacementText, HtmlCompat.FROM_HTML_MODE_LEGACY)

    // This uses the same 99000 threshold as the title, keeping both texts consistent.
    val tutorialDescText = if (displacement >= (99f * 1000)) {
      getString(R.string.pickup_displacement_tutorial_too_long_desc, 99)
    } else {
      getString(
        R.string.pickup_displacement_tutorial_desc,
        ceil(displacement / 1000).toInt()
      )
    }

    this.tvDesc.text = tutorialDescText
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
