/*
 * Runnable that logs and then calls its owning d with one profile id, the callback and operation
 * code 1 for an add.
 */
package com.vivo.push.d;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.u_2;

final class e_2 implements Runnable {
    final String a;
    final d c;
    final IPushRequestCallback b;

    e_2(d owner, String profileId, IPushRequestCallback callback) {
        this.c = owner;
        this.a = profileId;
        this.b = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        u_2.b("add profileId");
        d.access$7300(this.c, this.a, this.b, 1);
    }
}
