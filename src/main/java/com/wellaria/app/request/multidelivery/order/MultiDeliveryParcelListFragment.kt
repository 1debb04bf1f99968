/*
 * Shows one delivery stop's parcels so the driver can select them. newInstance stores the stop
 * type name and the parcels in the arguments. onViewCreated reads them back, passes both to the
 * fragment-scoped view model, and binds an adapter that shares that view model. Each list emitted
 * by the view model's LiveData goes to submitList, so selection changes redraw the rows.
 */
package com.wellaria.app.request.multidelivery.order

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.wellaria.app.R
import com.wellaria.app.binding.MultiDeliveryConfirmParcelFragmentBinding
import com.wellaria.app.request.enums.DeliveryStopType
import java.io.Serializable

class MultiDeliveryParcelListFragment : Fragment() {

    lateinit var viewModel: MultiDeliveryParcelListViewModel
    private var stopType: DeliveryStopType = DeliveryStopType.PICKUP
    lateinit var binding: MultiDeliveryConfirmParcelFragmentBinding
    lateinit var adapter: MultiDeliveryParcelListAdapter

    // Colors the text before the first "/" with the primary dark color
    fun setColor(string: String): Spannable {
        val spannableString = SpannableString(string)
        // Splitting always yields at least one piece, so first() cannot fail; "3/5" colors "3",
        // and text without "/" is colored whole.
        val number = spannableString.split("/").first()
        // When the fragment is detached there is no context, so the text comes back uncolored.
        val color = ContextCompat.getColor(context ?: return spannableString, R.color.color_primary_dark)
        spannableString.setSpan(ForegroundColorSpan(color), 0, number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MultiDeliveryParcelListViewModel::class.java)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = MultiDeliveryConfirmParcelFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        binding.apply {
            // A missing argument falls back to PICKUP, but a string that names no DeliveryStopType
            // constant makes valueOf throw.
            stopType =
                DeliveryStopType.valueOf(arguments?.getString("is_pickup_stop", DeliveryStopType.PICKUP.name) ?: DeliveryStopType.PICKUP.name)

            this@MultiDeliveryParcelListFragment.viewModel.stopType = stopType
            // If the parcels argument is missing or is not a List, the view model gets an empty
            // list; the element type is not checked.
            @Suppress("UNCHECKED_CAST")
            this@MultiDeliveryParcelListFragment.viewModel.setItems(arguments?.getSerializable("parcels") as? List<DeliveryItem> ?: emptyList())
            lifecycleOwner = this@MultiDeliveryParcelListFragment
            fragment = this@MultiDeliveryParcelListFragment
            isPickup = (stopType == DeliveryStopType.PICKUP)
            this@MultiDeliveryParcelListFragment.adapter =
                MultiDeliveryParcelListAdapter(this@MultiDeliveryParcelListFragment.viewModel)
            this.adapter = this@MultiDeliveryParcelListFragment.adapter
        }
        // Observing with viewLifecycleOwner drops this observer when the view is destroyed, so a
        // recreated view does not add a second one.
        viewModel.itemList.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(stopType: DeliveryStopType, parcels: Serializable?) =
            MultiDeliveryParcelListFragment().apply {
                // Passing null parcels stores null, which onViewCreated turns into an empty list.
                arguments = bundleOf("is_pickup_stop" to stopType.name, "parcels" to parcels)
            }
    }

}
