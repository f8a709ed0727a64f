/*
 * Each anchor pairs a sort value with resource ids. The first constructor argument is the sort
 * value and the rest become the id array, so CONTENT sorts at 100 with ids {item_content, 0}.
 */
package com.netease.community.modules.card.card_api.walle.factory;

import app.res.ViewIds;

public enum ShowStyleComps$CompAnchor {
    PARENT_TOP(0,0),
    PARENT_BOTTOM(0,0),
    CONTENT(100,ViewIds.item_content,0),
    FUNCTION(1000,0),
    CUSTOM(0,0);

    private int[] resID;
    private int sortAnchorValue;

    ShowStyleComps$CompAnchor(int sortAnchorValue,int... resID) {
        this.resID = resID;
        this.sortAnchorValue = sortAnchorValue;
    }

    public int[] getResIds() {
        return resID;
    }

    public int getSortAnchorValue() {
        return sortAnchorValue;
    }

    /**
     * Enum constants are single shared instances, so a change made through a setter is seen
     * everywhere that anchor is used.
     */
    public ShowStyleComps$CompAnchor setResID(int... resID) {
        this.resID = resID;
        return  this;
    }

    public void setSortAnchorValue(int sortAnchorValue) {
        this.sortAnchorValue = sortAnchorValue;
    }


}
