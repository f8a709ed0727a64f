/*
 * Each with method tests params against every family's interface of one kind and calls each setter
 * that matches, so params implementing several get the value several times, in the order checked.
 * Null params match nothing and are left unchanged. Each method returns this, so calls chain in
 * any order.
 */
package params;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import glide.mediastore.ImageSession;

/**
 * Hands the page's fragment, arguments and image session to a use case's params, through whichever
 * injection interfaces those params implement.
 */
public class ParamsInjector {

    /**
     * Order: inject, holder, listener, receiver, binder, put. FragmentHolder, FragmentListener and
     * FragmentReceiver declare the same setFragment, so a class implementing two of them gets that
     * one method called twice.
     */
    public ParamsInjector withFragment(Object params, Fragment fragment) {
        if (params instanceof ParamsInjection.FragmentInjectable) {
            ((ParamsInjection.FragmentInjectable) params).injectFragment(fragment);
        }
        if (params instanceof ParamsBinders.FragmentHolder) {
            ((ParamsBinders.FragmentHolder) params).setFragment(fragment);
        }
        if (params instanceof ParamListeners.FragmentListener) {
            ((ParamListeners.FragmentListener) params).setFragment(fragment);
        }
        if (params instanceof ParamReceivers.FragmentReceiver) {
            ((ParamReceivers.FragmentReceiver) params).setFragment(fragment);
        }
        if (params instanceof ParamBinders.FragmentBinder) {
            ((ParamBinders.FragmentBinder) params).bindFragment(fragment);
        }
        if (params instanceof ParamTypes.FragmentParam) {
            ((ParamTypes.FragmentParam) params).putFragment(fragment);
        }
        return this;
    }

    /**
     * Same order and same shared-setBundle case as withFragment.
     */
    public ParamsInjector withArguments(Object params, Bundle arguments) {
        if (params instanceof ParamsInjection.BundleInjectable) {
            ((ParamsInjection.BundleInjectable) params).injectBundle(arguments);
        }
        if (params instanceof ParamsBinders.BundleHolder) {
            ((ParamsBinders.BundleHolder) params).setBundle(arguments);
        }
        if (params instanceof ParamListeners.BundleListener) {
            ((ParamListeners.BundleListener) params).setBundle(arguments);
        }
        if (params instanceof ParamReceivers.BundleReceiver) {
            ((ParamReceivers.BundleReceiver) params).setBundle(arguments);
        }
        if (params instanceof ParamBinders.BundleBinder) {
            ((ParamBinders.BundleBinder) params).bindBundle(arguments);
        }
        if (params instanceof ParamTypes.ArgumentsParam) {
            ((ParamTypes.ArgumentsParam) params).putArguments(arguments);
        }
        return this;
    }

    /**
     * Unlike the other two, this is either-or: a setImageSession implementer gets only the setter;
     * otherwise a ParamsContainer stores the session under RequestManagerKey, which extends no
     * interface, so put adds no other key; any other params is left alone.
     */
    public ParamsInjector withTracker(Object params, ImageSession session) {
        if (params instanceof ParamListeners.ImageSessionListener) {
            ((ParamListeners.ImageSessionListener) params).setImageSession(session);
        } else if (params instanceof ParamsContainer) {
            ((ParamsContainer) params).put(ParamKeys.RequestManagerKey.class, session);
        }
        return this;
    }
}
