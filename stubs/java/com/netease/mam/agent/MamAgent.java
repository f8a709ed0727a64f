// Stand-in for the APM agent's entry point; no package registry serves the agent. It runs
// no network diagnosis: the listener hears at once that there is no result.
package com.netease.mam.agent;

import android.content.Context;

import com.netease.mam.agent.netdiagno.OnNetDiagnoListener;

public class MamAgent {
    public static void netDiagno(String host, String extra, OnNetDiagnoListener listener, Context context) {
        if (listener != null) {
            listener.onDiagnoFinished(null);
        }
    }
}
