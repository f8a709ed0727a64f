/*
 * Holds the arguments of one pending web permission request so they can be passed on once a
 * permission config request finishes. When PermissionConfigManager calls back, onRequestFinished
 * hands the stored config, permissions, origin, resources and WebView request, followed by the
 * config from the callback, to PermissionRequestHandler.checkPermission.
 */
package com.netease.community.modules.web.fragment;

import android.webkit.PermissionRequest;

import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;

import java.util.List;

public final class WebPermissionRequest implements PermissionConfigManager.OnRequestFinishCallback {
    public final PermissionConfig permissionConfig;

    public final List permissions;

    public final String origin;

    public final int[] resources;

    public final PermissionRequest request;

    public WebPermissionRequest(PermissionConfig permissionConfig, List permissions, String origin, int[] resources, PermissionRequest request) {
        this.permissionConfig = permissionConfig;
        this.permissions = permissions;
        this.origin = origin;
        this.resources = resources;
        this.request = request;
    }
    @Override
    public final void onRequestFinished(PermissionConfig permissionConfig) {
        PermissionRequestHandler.checkPermission(this.permissionConfig, this.permissions, this.origin, this.resources, this.request, permissionConfig);
    }
}
