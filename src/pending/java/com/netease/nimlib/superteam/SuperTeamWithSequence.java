/*
 * A super team with a sequence id that stays -1 until set.
 */
package com.netease.nimlib.superteam;

/**
 * 超大群相关信息
 */
public class SuperTeamWithSequence extends SuperTeam {
    private long sequenceId = -1;

    public void setSequenceId(long id) {
        this.sequenceId = id;
    }
}
