/*
 * Country entry with an added title and an integer group, which defaults to zero.
 */
package com.netease.community.verify.countryselect

class SelectCountryBean : CountryBean() {
    var title: String? = null

    var group: Int = 0
}
