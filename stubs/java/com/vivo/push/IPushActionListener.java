// Stand-in for the vivo push SDK's action listener; no package registry serves the SDK.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
