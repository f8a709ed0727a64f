/*
 * Binds SelectCountryBean items to CountrySelectViewHolder rows and gives every holder it creates
 * the one callback passed at construction, so a tap on any row reaches the same listener.
 */
package com.netease.community.biz.account.login

import ui.list2.BaseListAdapter
import android.view.ViewGroup
import com.netease.community.verify.countryselect.SelectCountryBean

class CountrySelectAdapter(private val callback:CountrySelectCallback):BaseListAdapter<SelectCountryBean,CountrySelectViewHolder>(){

    override fun onBindViewHolder(holder: CountrySelectViewHolder, position: Int) {
        val bean = getItem(position)
        holder.setData2(bean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountrySelectViewHolder {
        return CountrySelectViewHolder(parent,callback)
    }

}
