/*
 * Web page fragment hosted by HalfWebViewFragmentH5: it hides the web view's navigation bar when
 * its arguments ask for it, ignores status-bar color changes, and turns close() into dismissing
 * the parent sheet, if one was set.
 */
package com.netease.community.modules.web.fragment;

import android.view.View;

public class ImmersiveWebFragmentH5 extends BaseWebFragmentH5{

    HalfWebViewFragmentH5 parentSheet;

    public void setParentSheet(HalfWebViewFragmentH5 parentSheet) {
        this.parentSheet = parentSheet;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        if(getArguments() != null && getArguments().getBoolean("param_hid_navibar")){
            getDefaultWebView().hideNaviBar();
        }
    }

    @Override
    public void onStatusBarFrontColorChanged(boolean isBlackFrontColor) {

    }

    @Override
    public void close() {
        if (parentSheet != null) {
            parentSheet.dismiss();
        }
    }
}
