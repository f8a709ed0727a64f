/*
 * Hosts the SMS login view on the screen shown when a phone number is unavailable, and hands that
 * view the ChangeBindVM of the enclosing ChangeBindFragment. The VM is looked up lazily by walking
 * up the parent fragment chain, so the lookup happens in onViewCreated, once the fragment is
 * attached. Tapping the root area hides the soft keyboard.
 */
package com.netease.community.biz.account.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import app.databinding.SmsLoginBinding
import app.R as AppR

class VerifyPhoneNumUnAvailableFragment : BaseVDBFragment<SmsLoginBinding>(){

    companion object {}

    private val changeBindVmLazy = lazy {
       this.findParentChangeBindVM()
    }

    private val changeBindVM: ChangeBindVM? by changeBindVmLazy


    private fun hideKeyboard(view: View) {
        KeyBoardUtils.hideSoftInput(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener {
            hideKeyboard(it)
        }
        binding.smsLoginView.let {
            it.initView()
            it.setChangeBindVM(this.changeBindVM)
        }
    }

    override fun getLayoutId3(): Int {
        return AppR.layout.fragment_verify_phone_num_unavailable
    }

}

// Walks up to the enclosing ChangeBindFragment and takes its ChangeBindVM
private fun VerifyPhoneNumUnAvailableFragment.findParentChangeBindVM(): ChangeBindVM? {
    // The walk starts at this fragment; if no ancestor is a ChangeBindFragment the loop ends at
    // null and the function returns null, so the view gets a null VM.
    var parent: Fragment? = this
    while (parent != null) {
        if (parent is ChangeBindFragment) break
        parent = parent.parentFragment
    }
    // viewModels on the found fragment scopes the VM to that fragment, so this screen shares the
    // instance its parent uses.
    return parent?.viewModels<ChangeBindVM>()?.value
}
