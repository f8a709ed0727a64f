/*
 * Provides a test screen where a React Native module name is picked from a spinner or typed in,
 * then opened. launch starts the screen through an intent built by FragmentIntentHelper. Picking a
 * spinner entry copies the name into the edit field. Both buttons read that field, fall back to a
 * default name with a long toast when it is empty, and pass the name to
 * AppRouter.openChatGroupList.
 */
package com.netease.community.multiplatform.rn

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import res.AppLayouts as LayoutRes2
import app.callback2.FragmentIntentHelper
import app.databinding.EditFormBinding2
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.view.ToastUtils
import titlebar.defaultBar
import topbar.SectionBuilder

class NtesRNTestFragment: BaseVDBFragment<EditFormBinding2>() {
    companion object Launcher {
        fun launch(context: Context) {
            // The fragment's class name is passed in both name arguments together with an empty
            // Bundle, so the screen starts without arguments.
            val fragmentIntent = FragmentIntentHelper.createIntent(
                context,
                NtesRNTestFragment::class.java.name,
                NtesRNTestFragment::class.java.name,
                Bundle()
            )
            context.startActivity(fragmentIntent)
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_rn_test_fragment
    }

    override fun createTopBar(): SectionBuilder {
        return defaultBar(this) {
            left {
                addBackButton(this@NtesRNTestFragment)
            }
            middle {
                title {
                    setText("NTESRNTestFragment")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner offers a single module. Selecting it overwrites whatever was typed in the
        // name field.
        val modules = arrayOf(
            "rn-rpc-scheme"
        )
        val spinner: Spinner = binding3.moduleSpinner
        spinner.adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_dropdown_item, modules)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding3.moduleNameEdit.setText(modules[position])
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // An empty field is replaced by "rn-public-demo", and a toast shows the name that was
        // used.
        binding3.openModuleButton.setOnClickListener { view: View ->
            var moduleName = binding3.moduleNameEdit.text.toString()
            if (TextUtils.isEmpty(moduleName)) {
                val text = "RNModuleName is empty, use default " + "rn-public-demo"
                ToastUtils.makeToastWithText(requireContext(), text, Toast.LENGTH_LONG).show()
                moduleName = "rn-public-demo"
            }
            AppRouter.openChatGroupList(requireContext(), moduleName)
        }

        // This button differs from the module button only in its default, which carries the
        // "@index" suffix. When a name is typed, both buttons pass it on unchanged.
        binding3.openIndexButton.setOnClickListener { view: View ->
            var moduleName = binding3.moduleNameEdit.text.toString()
            if (TextUtils.isEmpty(moduleName)) {
                val text = "RNModuleName is empty, use default " + "rn-public-demo@index"
                ToastUtils.makeToastWithText(requireContext(), text, Toast.LENGTH_LONG).show()
                moduleName = "rn-public-demo@index"
            }
            AppRouter.openChatGroupList(requireContext(), moduleName)
        }
    }
}
