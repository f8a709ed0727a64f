/*
 * Captures a fragment's hash code so that a later non-null fragment can be matched against it by
 * hash.
 */
package com.netease.community.biz.pc.feed.rec;

import androidx.fragment.app.Fragment;

public class FragmentIdentity {

    private int fragmentHash;
    public FragmentIdentity(Fragment fragment){
        if(fragment != null){
            this.fragmentHash = fragment.hashCode();
        }
    }

    public boolean isSameFragment(Fragment fragment){
       return fragment != null && fragment.hashCode() == fragmentHash;
    }
}
