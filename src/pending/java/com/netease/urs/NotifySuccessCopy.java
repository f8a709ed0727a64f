/*
 * Runnable posted after a failed plain-number query that still reports code 200 and the
 * phone-number object.
 */
package com.netease.urs;

class NotifySuccessCopy implements Runnable {
    final QueryPhoneCallback owner;

    NotifySuccessCopy(QueryPhoneCallback queryPhoneCallback) {
        this.owner = queryPhoneCallback;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(200, owner.number);
    }
}
