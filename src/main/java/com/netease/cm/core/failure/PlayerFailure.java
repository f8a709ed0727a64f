package com.netease.cm.core.failure;

/**
 * A player error: its message and the player's error type.
 */
public class PlayerFailure extends Failure {

    private int type;

    public PlayerFailure(String message) {
        super(message);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
