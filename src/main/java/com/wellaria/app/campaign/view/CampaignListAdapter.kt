/*
 * Lists the driver's campaigns with ListAdapter. Each row shows a campaign's description, point
 * total and banner, and a tap posts the campaign to the view model's itemClick LiveData. Banner
 * addresses are the base URL from setCountryBaseUrl joined to each campaign's image path. DIFF
 * matches rows by id and redraws them when any shown field differs.
 */
package com.wellaria.app.campaign.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextViewUtils
import com.wellaria.app.R
import com.wellaria.app.campaign.data.ParcelableDriverCampaign
import com.wellaria.app.campaign.viewmodel.CampaignListViewModel

/** Opens a campaign's description. */
interface CampaignListItemClickListener {
    /**
     * Receives the tapped campaign, whereas the adapter itself reports taps through the view
     * model.
     */
    fun onCampaignListItemClick(driverCampaign: ParcelableDriverCampaign)
}

/** The driver's campaigns: banner, description and points; a tap goes to the view model's itemClick. */
class CampaignListAdapter(private val viewModel: CampaignListViewModel) :
    ListAdapter<ParcelableDriverCampaign, CampaignListAdapter.Holder>(DIFF) {

    /**
     * Read at bind time, so a new base applies only to rows bound afterwards.
     */
    private var countryBaseUrl: String? = null

    fun setCountryBaseUrl(url: String?) {
        countryBaseUrl = url
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_driver_campaign, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val campaign = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tvCampaignDescription).text = campaign.description
        holder.itemView.findViewById<TextView>(R.id.tvTotalPoints).text = campaign.totalPoints.toString()
        TextViewUtils.loadImage(holder.itemView.findViewById<ImageView>(R.id.ivCampaignImage),
            countryBaseUrl?.plus(campaign.imagePath), null, null)
        holder.itemView.setOnClickListener { viewModel.itemClick.value = campaign }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ParcelableDriverCampaign>() {
            override fun areItemsTheSame(a: ParcelableDriverCampaign, b: ParcelableDriverCampaign) = a.id == b.id
            override fun areContentsTheSame(a: ParcelableDriverCampaign, b: ParcelableDriverCampaign) =
                a.description == b.description && a.totalPoints == b.totalPoints && a.imagePath == b.imagePath
        }
    }
}
