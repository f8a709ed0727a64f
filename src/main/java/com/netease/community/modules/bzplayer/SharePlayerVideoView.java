/*
 * Video view that either reuses a Player2 handed to its constructor or creates a BasePlayer, marks
 * itself active when prepare is called, and exposes the player's sub player when that player is a
 * SubPlayerHolder.
 */
package com.netease.community.modules.bzplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import player.core.Player2;
import player.core.SubPlayerHolder;

import app.res.StyleableIds;

public class SharePlayerVideoView extends NTESVideoView implements SubPlayerHolder {

    public static void setInterceptor(Interceptor interceptor) {

    }

    private boolean active = false; // 是否是被激活的View

    public SharePlayerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public SharePlayerVideoView(Context context, AttributeSet attrs, Player2 player2) {
        super(context, attrs, player2);
    }

    @Override
    protected Player2 createPlayerCore(Context context, AttributeSet attrs, Player2 player2) {
        // A player passed to the three-argument constructor takes precedence; the two-argument
        // constructor passes null, so it always gets a new BasePlayer.
        if (player2 != null) {
            return player2;
        }
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.SharePlayerVideoView);
            // 读取的值未被使用
            attributes.getBoolean(StyleableIds.SharePlayerVideoView_interceptPlayer, false);
            attributes.recycle();
        }
        return new BasePlayer(context);
    }

    @Override
    @Nullable
    public Player2 getSubPlayer() {
        // Returns null when the player is not a SubPlayerHolder, which includes a null player
        // because instanceof is false for null.
        if (player instanceof SubPlayerHolder) {
            return ((SubPlayerHolder) player).getSubPlayer();
        }
        return null;
    }

    @Override
    public void prepare() {
        // Set before super.prepare so that isActive already reports true if the parent's prepare
        // consults it.
        setActive(true);
        super.prepare();
    }

    /**
     * Nothing in this class resets the flag, so it stays true after the first prepare until
     * setActive(false) is called.
     */
    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    @Override
    protected boolean isActive() {
        return active;
    }

    public interface Interceptor {}

}
