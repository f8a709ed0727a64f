/*
 * Runnable that reports code 200 and the owning QueryPhoneCallback's phone-number object to its
 * callback.
 */
package com.netease.urs;

class NotifySuccess implements Runnable {
    final QueryPhoneCallback owner;

    NotifySuccess(QueryPhoneCallback queryPhoneCallback) {
        this.owner = queryPhoneCallback;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(200, owner.number);
    }
}
