/*
 * Dispatch step that hands an incoming push message to a client callback class. The class name is
 * resolved from the action of the message's intent and instantiated by reflection through its
 * no-argument constructor. Messages flagged by g() go to a request handler instead. For other
 * messages, check types 3 and 4 gate delivery against local state, and a failed check schedules an
 * f_2 task and returns its code. Messages that pass go with their intent to m_2, whose result is
 * returned.
 */
package com.vivo.push.restructure.a.a;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.u_2;

final class e_2 extends a_2 {
    public e_2(com.vivo.push.restructure.a.a_2 message, i_2 node) {
        super("ClientDispatchNode", message, node);
    }

    /**
     * Any failure, such as an unknown class name or no public no-argument constructor, is logged
     * and gives null.
     */
    private static PushMessageCallback b(com.vivo.push.restructure.a.a_2 message) {
        PushMessageCallback callback;
        try {
            Context context = com.vivo.push.restructure.a_2.a().b();
            Intent intent = message.b();
            callback = (PushMessageCallback) Class.forName(com.vivo.push.restructure.a_2.a().e().a(context, intent.getAction())).getConstructor(null).newInstance(null);
        } catch (Exception e) {
            u_2.b("DispatchNode", "reflect e: ", e);
            callback = null;
        }
        return callback;
    }

    /**
     * Returns 0 on success or a nonzero code: 2804 for no callback, 2810 or 2811 for a failed
     * check, and 2808 when delivery throws.
     */
    private int a(com.vivo.push.restructure.a.a_2 message) {
        PushMessageCallback callback = b(message);
        // A null message makes b() fail inside its try block, so it ends here with 2804.
        if (callback == null) {
            return 2804;
        }
        if (message != null && message.g()) {
            com.vivo.push.restructure.request.d.a().a(message);
            return 0;
        } else if (message != null) {
            int checkType = message.k();
            String checkValue = message.l();
            // Any check type other than 3 or 4 leaves i at 0 and goes straight to delivery.
            int i = 0;
            // types 3 and 4 are only delivered when their value matches the local state
            if (checkType == 3) {
                String currentValue = com.vivo.push.m_2.a().i();
                // An empty local value rejects the message even when the message's value is also
                // empty.
                if (!TextUtils.isEmpty(currentValue) && TextUtils.equals(currentValue, checkValue)) {
                    i = 0;
                } else {
                    i = 2810;
                }
            } else if (checkType == 4) {
                // Type 4 passes only when the local collection contains the message's value.
                if (com.vivo.push.m_2.a().c().contains(checkValue)) {
                    i = 0;
                } else {
                    i = 2811;
                }
            }
            if (i != 0) {
                com.vivo.push.util.g_2.a().execute(new f_2(this, checkType, checkValue));
                return i;
            }
        }
        try {
            return com.vivo.push.m_2.a().a(message.b(), callback);
        } catch (Exception e) {
            return 2808;
        }
    }

    @Override // com.vivo.push.restructure.a.a.a_2
    protected final int a(Object obj) {
        // Casts the generic node input to a message before dispatching.
        return a((com.vivo.push.restructure.a.a_2) obj);
    }
}
