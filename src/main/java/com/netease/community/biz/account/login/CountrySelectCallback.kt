/*
 * Receives the country the user tapped in the country selection list.
 */
package com.netease.community.biz.account.login

import com.netease.community.verify.countryselect.SelectCountryBean

interface CountrySelectCallback {

    fun onCountrySelected(bean: SelectCountryBean)

}
