/*
 * Answers WebView capture-permission prompts by asking the app's permission manager. AUDIO_CAPTURE
 * maps to the microphone config and VIDEO_CAPTURE to the camera config; other resources are
 * ignored. Each mapped resource is requested separately with a WebPermissionRequest callback that
 * shares one granted list and a one-element countdown array. grantWhenAllChecked grants the
 * collected resources once the countdown reaches zero.
 */
package com.netease.community.modules.web.fragment;

import android.webkit.PermissionRequest;

import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;

import java.util.ArrayList;
import java.util.List;

import app.web.ContainerWebView;

class PermissionRequestHandler implements ContainerWebView.PermissionListener {

    final BaseWebFragmentH5 fragment;

    PermissionRequestHandler(BaseWebFragmentH5 baseWebFragmentH5) {
        this.fragment = baseWebFragmentH5;
    }

    /**
     * Public static entry that forwards one permission result to grantWhenAllChecked.
     */
    public static void checkPermission(PermissionConfig requested, List granted, String resource, int[] remaining, PermissionRequest request, PermissionConfig result) {
        grantWhenAllChecked(requested, granted, resource, remaining, request, result);
    }

    /**
     * A resource counts as granted only when result is the same config instance that was requested
     * and is enabled. The grant fires once, at zero. For audio plus video the count starts at 2; a
     * granted microphone adds AUDIO_CAPTURE and leaves 1, and a denied camera leaves 0, granting
     * only AUDIO_CAPTURE.
     */
    private static void grantWhenAllChecked(PermissionConfig requested, List granted, String resource, int[] remaining, PermissionRequest request, PermissionConfig result) {
        if (result == requested && result.getEnable()) {
            granted.add(resource);
        }
        remaining[0] = remaining[0] - 1;
        if (remaining[0] == 0) {
            request.grant((String[]) granted.toArray(new String[0]));
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        if (permissionRequest == null) {
            return;
        }
        // Without resources or an attached activity, an empty grant answers the prompt at once.
        if (permissionRequest.getResources() == null || this.fragment.getActivity() == null) {
            permissionRequest.grant(new String[0]);
            return;
        }
        String[] resources = permissionRequest.getResources();
        List configs = new ArrayList();
        List resourceNames = new ArrayList();
        for (String resource : resources) {
            if ("android.webkit.resource.AUDIO_CAPTURE".equalsIgnoreCase(resource)) {
                configs.add(PermissionConfig.MICROPHONE);
                resourceNames.add("android.webkit.resource.AUDIO_CAPTURE");
            } else if ("android.webkit.resource.VIDEO_CAPTURE".equalsIgnoreCase(resource)) {
                configs.add(PermissionConfig.CAMERA);
                resourceNames.add("android.webkit.resource.VIDEO_CAPTURE");
            }
        }
        // When no resource is audio or video capture, the prompt gets an empty grant.
        if (configs.isEmpty()) {
            permissionRequest.grant(new String[0]);
            return;
        }
        List granted = new ArrayList();
        // The one-element array lets every callback decrement the same counter.
        int[] remaining = new int[]{configs.size()};
        for (int i = 0; i < configs.size(); i++) {
            PermissionConfig permissionConfig = (PermissionConfig) configs.get(i);
            PermissionConfigManager.INSTANCE.requestPermission(permissionConfig, fragment.getActivity(), true, new WebPermissionRequest(permissionConfig, granted, (String) resourceNames.get(i), remaining, permissionRequest));
        }
    }
}
