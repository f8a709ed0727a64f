/*
 * Two fragment helpers: one builds, for UI Automator debugging, a logged GET request that carries
 * a fragment name to a local endpoint, and one checks whether any child fragment is a
 * BaseFragment.
 */
package com.netease.community.utils;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.fragment.BaseFragment;

import app.net.volley.ResponseListener;
import debug.DebugConfig;
import parser.StringParser;
import request.BodyRequest;
import request.ConfiguredRequest;
import request.helpers.RequestFactory;
import request2.Request2;

import java.util.List;

public class SlideDownCallback {

    /**
     * for UI Automator debug
     */
    public static ConfiguredRequest<String> sendFragmentName(String fragmentName) {
        // With the debug switch off, no request is built and null is returned.
        if (!DebugConfig.isUIAutomatorRequestEnable()) {
            return null;
        }

        // The request is built and given a listener but not dispatched here; the returned request
        // has to be submitted elsewhere.
        ConfiguredRequest<String> request = new BodyRequest<>(
                buildFragmentNameRequest(fragmentName),
                new StringParser());
        request.setListener(new ResponseListener<String>() {
            @Override
            public void onResponse(int requestId, String response) {
                // Both callbacks only log, with the request URL, so the outcome changes nothing
                // else.
                NTLog.i("UIAutomatorClient", "success url:" + request.getUrl() + ", response:" + response);
            }

            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                NTLog.e("UIAutomatorClient", "error url:" + request.getUrl() + ", response:" + error);
            }
        });

        return request;
    }

    /**
     * 子Fragment中没有BaseFragment时返回true
     */
    public static boolean hasNoBaseChildFragment(Fragment fragment) {
        // A null fragment gives false, unlike an empty child list.
        if (fragment == null) {
            return false;
        }

        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        // No child fragments at all counts as having no BaseFragment.
        if (fragments.size() == 0) {
            return true;
        }

        for (Fragment f : fragments) {
            if (f instanceof BaseFragment) {
                return false;
            }
        }

        return true;
    }

    private static Request2 buildFragmentNameRequest(String fragmentName) {
        // The fragment name is appended as is to the end of the path.
        final String url = "http://127.0.0.1:3121/wd/hub/session/34fac623/getFragmentName/" + fragmentName;
        NTLog.i("UIAutomatorClient", "sendFragmentName: " + fragmentName);
        return RequestFactory.getWithParams(url, null);
    }
}
