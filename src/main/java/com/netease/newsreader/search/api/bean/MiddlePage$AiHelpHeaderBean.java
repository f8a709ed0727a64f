package com.netease.newsreader.search.api.bean;

/**
 * Header row shown before the AI help items. It takes a whole line to itself.
 */
public class MiddlePage$AiHelpHeaderBean implements MiddlePage$BaseMiddlePageBean {

    @Override
    public int getCountInSingleLine() {
        return 1;
    }

    @Override
    public int getType() {
        return TYPE_AI_HELP_HEADER;
    }
}
