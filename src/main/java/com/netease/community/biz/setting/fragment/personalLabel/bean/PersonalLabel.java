package com.netease.community.biz.setting.fragment.personalLabel.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * One label chip of the personal label picker: its text, its id, whether the user chose it and
 * whether it may still be chosen. The bound view is told of each change.
 */
public class PersonalLabel implements IPatchBean, IGsonBean {

    public interface PersonalLabelListener {
        void onLabelUpdated();
    }

    private String tag;
    private String id;
    private boolean selected;
    private boolean selectable = true;
    private transient PersonalLabelListener listener;

    public PersonalLabel(String tag, String id, boolean selected) {
        this.tag = tag;
        this.id = id;
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            notifyUpdated();
        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        if (this.selectable != selectable) {
            this.selectable = selectable;
            notifyUpdated();
        }
    }

    public void setListener(PersonalLabelListener listener) {
        this.listener = listener;
    }

    private void notifyUpdated() {
        if (listener != null) {
            listener.onLabelUpdated();
        }
    }
}
