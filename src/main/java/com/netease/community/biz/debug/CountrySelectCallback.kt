/*
 * Answers a country pick from a login country selector by showing a toast with the chosen
 * country's name.
 */
package com.netease.community.biz.debug

import com.netease.community.biz.account.login.CountrySelectCallback as CountrySelectListener
import com.netease.community.biz.account.login.LoginCountrySelectorFragment
import com.netease.community.verify.countryselect.SelectCountryBean
import com.netease.newsreader.common.base.view.ToastUtils

class CountrySelectCallback(
    private val fragment: LoginCountrySelectorFragment
): CountrySelectListener {
    override fun onCountrySelected(country: SelectCountryBean) {
        // requireContext throws if the fragment is no longer attached when the callback fires.
        ToastUtils.showToast(fragment.requireContext(), "select:${country.name}")
    }
}
