// Stand-in for the APM agent's diagnosis listener; no package registry serves the agent.
package com.netease.mam.agent.netdiagno;

public interface OnNetDiagnoListener {
    void onDiagnoFinished(String result);
}
