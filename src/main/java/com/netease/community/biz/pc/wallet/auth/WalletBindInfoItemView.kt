/*
 * A RelativeLayout row that inflates its text layout into itself and fills it from an InputConfig.
 * The config's title goes to subtitleText and its hint goes to titleText.
 */
package com.netease.community.biz.pc.wallet.auth

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.WalletBindTextBinding

class WalletBindInfoItemView(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private var binding: WalletBindTextBinding

    init {
        // With attach true, the inflated views become children of this row.
        binding = WalletBindTextBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindConfig(config: WalletEditTextLayout.InputConfig) {
        binding.subtitleText.text = config.title
        binding.titleText.text = config.hint
    }
}
