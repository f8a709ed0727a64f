/*
 * Shows one country row, with the dialing code behind a plus sign as the title and the country
 * name as the subtitle, and reports a tap on the row to the callback it was given. The click
 * listener is set again on every bind, so a recycled holder reports the bean it currently shows.
 */
package com.netease.community.biz.account.login

import android.view.View
import android.view.ViewGroup
import com.netease.community.verify.countryselect.SelectCountryBean
import app.databinding.TextPairBinding
import app.R as AppR
import app.binding.DataBindingViewHolder

class CountrySelectViewHolder(parent: ViewGroup, private val callback: CountrySelectCallback) :
    DataBindingViewHolder<SelectCountryBean, TextPairBinding>(parent, AppR.layout.biz_login_country_select_item_layout) {

    private fun onItemClick(holder: CountrySelectViewHolder, bean: SelectCountryBean, view: View) {
        holder.callback.onCountrySelected(bean)
    }

    override fun setData2(itemData: SelectCountryBean) {
        super.setData2(itemData)
        binding.apply {
            subtitleText.text = itemData.name
            titleText.text = "+${itemData.code}"
        }
        itemView.setOnClickListener {
            onItemClick(this,itemData,it)
        }
    }
}
