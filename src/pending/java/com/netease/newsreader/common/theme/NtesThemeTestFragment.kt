/*
 * Debug screen with one button whose label shows whether the night theme is active. Tapping it
 * asks ThemeManager2 to refresh, then rereads the state to update the label. launch opens the
 * screen through FragmentIntentHelper with an empty Bundle.
 */
package com.netease.newsreader.common.theme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.netease.community.base.BaseVDBFragment
import app.databinding.ThemeTextPairBinding
import app.callback2.FragmentIntentHelper
import res.AppLayouts
import app.theme.ThemeManager2

class NtesThemeTestFragment : BaseVDBFragment<ThemeTextPairBinding>() {
    override fun getLayoutId3(): Int = AppLayouts.layout_theme_test_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateThemeText()

        binding.toggleLight.setOnClickListener {
           toggleTheme()
        }

    }

    private fun updateThemeText(){
        val isDarkTheme = ThemeManager2.getInstance().isNightTheme()
        binding.toggleLight.text = if(isDarkTheme) "深色模式(点击切换)" else "日间模式(点击切换)"
    }

    private fun toggleTheme(){
        // The label is recomputed after refreshNow, so it shows the theme state that call leaves
        // behind.
        ThemeManager2.getInstance().refreshNow()
        updateThemeText()
    }


    companion object {
        fun launch(context:Context){
            val intent: Intent = FragmentIntentHelper.createIntent(
                context,
                NtesThemeTestFragment::class.java.name,
                NtesThemeTestFragment::class.java.name,
                Bundle()
            )
            context.startActivity(intent)
        }
    }

}
