/*
 * Static helpers for screen readers. One sends a spoken announcement when accessibility is on. The
 * others install a delegate that makes any View report itself as a Button, optionally with a
 * content description supplied by a provider. Nothing is kept between calls.
 */
package com.netease.community.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.netease.cm.core.Core;

import app.res.ResourceIds;

/**
 * 无障碍相关功能类
 *
 */


public class AccessibilityHelper {

    /**
     * 无障碍模式下需要弹出提示
     */
    public static void announceAccessibilityWarning(Context context) {
        if (context == null) {
            return;
        }

        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Returns quietly when the service is missing or disabled, so no event is built for users
        // who have accessibility off.
        if (am == null || !am.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain();

        event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(context.getPackageName());
        // The text is read through Core.context(), not the context passed in, which is used only
        // for the service and package name.
        event.setContentDescription(Core.context().getString(ResourceIds.biz_visually_impaired_dialog_warn));

        am.sendAccessibilityEvent(event);
    }

    public static void setAccessibilityDelegate(View buttonView) {
        // Passing a null provider means only the Button class name is set and the view's own
        // description is left alone.
        setButtonContentDescription(buttonView, null);
    }

    public static void setButtonContentDescription(View buttonView, final ContentDescriptionProvider provider) {
        if (buttonView == null) {
            return;
        }

        buttonView.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.setClassName(Button.class.getName());
                if (provider != null) {
                    // The provider is asked each time the node info is built, so the description
                    // can change after the delegate is installed.
                    info.setContentDescription(provider.getContentDescription());
                }
            }
        });
    }

    public interface ContentDescriptionProvider {
        String getContentDescription();
    }
}
