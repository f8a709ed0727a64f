/*
 * Singleton registry that maps product names to OAuthManager instances and tracks the current
 * product; getAuthManager looks up the manager bound to that product.
 */
package com.netease.urs.modules.login.auth;

import android.util.Log;

import com.netease.urs.OAuthManager;

import java.util.HashMap;

public enum  AuthManagers {
    INSTANCE;

    private final HashMap<String, OAuthManager> authManagerHashMap = new HashMap<>();

    private String mCurrentProduct;


    public void bindManager(String product, OAuthManager manager) {
        authManagerHashMap.put(product, manager);
    }

    public OAuthManager getAuthManager() {
        // Returns null until a manager is bound for the current product; HashMap accepts a null
        // key, so an unset product simply finds nothing.
        return authManagerHashMap.get(mCurrentProduct);
    }

    public void setCurrentProduct(String currentProduct) {
        this.mCurrentProduct = currentProduct;
    }

    /**
     * Only the first call sets the product; later calls log and keep it. setCurrentProduct, by
     * contrast, always overwrites.
     */
    public synchronized void tryInitialize(String product) {
        if (mCurrentProduct != null) {
            Log.i("AuthManagers" ,"[tryInitialize] already initialized");
        } else {
            mCurrentProduct = product;
        }
    }

    public void unBindManager(String product) {
        authManagerHashMap.remove(product);
    }
}
