/*
 * Wraps one list of Emoji objects read from the emoticonList JSON key. The getter returns the
 * stored list itself, which is null when the key is absent.
 */
package com.netease.community.modules.comment.emoji.data;

import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class EmojiList implements IPatchBean, IGsonBean {
    private List<Emoji> emoticonList;

    public List<Emoji> getEmoticonList() {
        return emoticonList;
    }

    public void setEmoticonList(List<Emoji> emoticonList) {
        this.emoticonList = emoticonList;
    }
}
