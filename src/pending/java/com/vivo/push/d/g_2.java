/*
 * Runnable that logs and then calls its owning d with an empty profile id, the callback and
 * operation code 3 for deleting all.
 */
package com.vivo.push.d;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.u_2;

final class g_2 implements Runnable {
    final d b;
    final IPushRequestCallback a;

    g_2(d owner, IPushRequestCallback callback) {
        this.b = owner;
        this.a = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        u_2.b("delete all profileIds");
        d.access$7300(this.b, "", this.a, 3);
    }
}
