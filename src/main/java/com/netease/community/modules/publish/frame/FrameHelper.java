/*
 * Exposes a static prepare call that performs no work and holds no state.
 */
package com.netease.community.modules.publish.frame;

public final class FrameHelper {

    public static void prepare() {

    }

}
