/*
 * Abstract bridge between presenters and a host's action bar. Subclasses map each abstract
 * operation onto the host's concrete views, while the generic host object is stored once at
 * construction and read through getHost. setClickListener is the shared helper that routes a
 * view's clicks into a Callback2, and it skips silently when either argument is null.
 */
package app.album;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.netease.newsreader.common.album.Callback2;

abstract class ActionBarHost<Host> {

    private Host host;

    public ActionBarHost(Host host) {
        this.host = host;
    }

    public Host getHost() {
        return host;
    }

    void setClickListener(View v, Callback2<View> l) {
        if (v == null || l == null) {
            return;
        }
        // Replaces any click listener the view already had, so binding a second callback to the
        // same view drops the first one.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onResult(v);
                }
            }
        });
    }

    abstract void hideKeyboard();

    abstract Context getContext();

    abstract void initActionBar();

    abstract void setTitleColor(ColorStateList color);

    abstract void setLeftText(@StringRes int leftText);

    abstract void setLeftClickListener(Callback2<View> listener);

    abstract void setTitle(CharSequence title);

    abstract void setTitleSelected(boolean select);

    abstract void setBackgroundColor(@ColorInt int background);
}
