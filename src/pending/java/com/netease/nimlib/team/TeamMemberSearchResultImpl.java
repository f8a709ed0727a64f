/*
 * Mutable holder for one page of team member search results: the member list, the offset returned
 * by getOffset and whether the search is finished, all filled in through the setters.
 */
package com.netease.nimlib.team;

import com.netease.nimlib.sdk.team.model.NIMTeamMemberSearchResult;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamMemberSearchResultImpl implements NIMTeamMemberSearchResult {
    private long offset;
    private boolean finished;//是否全部搜索完
    private List<TeamMember> members;

    @Override
    public List<TeamMember> getTeamMemberList() {
        return members;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setTeamMemberList(List<TeamMember> teamMemberList) {
        // Keeps the caller's list reference as it is, so later changes to that list show through
        // getTeamMemberList.
        members = teamMemberList;
    }
}
