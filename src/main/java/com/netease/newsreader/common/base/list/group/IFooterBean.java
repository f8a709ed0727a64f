/*
 * Marks a list item as a group footer; FooterInfo declares no fields.
 */
package com.netease.newsreader.common.base.list.group;

public interface IFooterBean  extends IGroupBean{
    FooterInfo getFooterInfo();

    void setFooterInfo(FooterInfo footerInfo);

    class FooterInfo {

    }
}
