package com.netease.community.modules.bzplayer.api.site;

/**
 * The area of the player that an overlay component takes. Showing one overlay clears the others
 * whose area it overlaps: WHOLE overlaps every site, TOP and CENTER only themselves and WHOLE.
 */
public enum Site {
    TOP,
    CENTER,
    WHOLE;

    /**
     * Whether a component at other must give way to one at this site; false for a null site.
     */
    public boolean preempted(Site other) {
        if (other == null) {
            return false;
        }
        return this == WHOLE || other == WHOLE || this == other;
    }
}
