/*
 * Chooses the dev-support manager a React instance gets. It returns an inert disabled manager when
 * dev support is off at creation; otherwise it returns a bridge-based manager built from all the
 * arguments passed in.
 */
package com.netease.cloudmusic.reactnative;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.common.SurfaceDelegateFactory;
import com.facebook.react.devsupport.BridgeDevSupportManager;
import com.facebook.react.devsupport.DevSupportManagerFactory;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.devsupport.ReactInstanceDevHelper;
import com.facebook.react.devsupport.interfaces.DevBundleDownloadListener;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.devsupport.interfaces.RedBoxHandler;
import com.facebook.react.packagerconnection.RequestHandler;

import java.util.Map;

public class DefaultDevSupportManagerFactory implements DevSupportManagerFactory {
    @Override
    public DevSupportManager create(Context applicationContext, ReactInstanceDevHelper reactInstanceManagerHelper, @Nullable String packagerPathForJSBundleName, boolean enableOnCreate, @Nullable RedBoxHandler redBoxHandler, @Nullable DevBundleDownloadListener devBundleDownloadListener, int minNumShakes, @Nullable Map<String, RequestHandler> customPackagerCommandHandlers, @Nullable SurfaceDelegateFactory surfaceDelegateFactory) {
        // When enableOnCreate is false, every other argument is ignored, including redBoxHandler,
        // the download listener and any custom packager command handlers.
        if (!enableOnCreate) {
            return new DisabledDevSupportManager();
        }
        // The literal true stands in the enableOnCreate position, which matches the argument here
        // because the false case already returned above.
        return new BridgeDevSupportManager(applicationContext, reactInstanceManagerHelper, packagerPathForJSBundleName, true, redBoxHandler, devBundleDownloadListener, minNumShakes, customPackagerCommandHandlers, surfaceDelegateFactory);
    }
}
