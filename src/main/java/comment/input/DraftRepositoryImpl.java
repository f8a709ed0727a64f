/*
 * Keeps drafts in memory for the life of the process behind one lazily created instance. Saved
 * drafts sit in one map by key. A second, temporary map is filled and read only through
 * putTempDraft and peekTempDraft. Empty keys are never stored, and reading one gives a fresh empty
 * DraftBean. Saving with no text, media or audio removes the key instead of storing an empty
 * draft.
 */
package comment.input;

import android.text.TextUtils;

import app.model.PublishMedia;

import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.comment.reply.bean.DraftBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DraftRepositoryImpl implements DraftRepository {

    private final Map<String,DraftBean> drafts = new HashMap<>();
    private final Map<String,DraftBean> tempDrafts = new HashMap<>();

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static DraftRepositoryImpl instance = null;

    public static DraftRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (DraftRepositoryImpl.class) {
                if (instance == null) {
                    instance = new DraftRepositoryImpl();
                }
            }
        }
        return instance;
    }

    private DraftRepositoryImpl() {

    }

    @Override
    public void clearDraft(String key) {
        drafts.remove(key);
    }

    @Override
    public void saveDraft(String key, String content, PublishMedia media, VoiceInfo audio, HashSet<AtUserInfo> atUsers) {
        // Mentioned users alone do not keep a draft: with empty text and no media or audio the key
        // is cleared even if atUsers has entries.
        if (TextUtils.isEmpty(content) && media == null && audio == null) {
            clearDraft(key);
        } else {
            // The stored bean is reused and changed in place, so beans that getDraft returned
            // earlier for this key see the new values.
            DraftBean draftBean = getOrCreateDraft(key,true);
            draftBean.media = media;
            draftBean.audio = audio;
            draftBean.content = content;
            draftBean.atUserInfo = atUsers;
        }
    }

    @Override
    public DraftBean getDraft(String key) {
        return getOrCreateDraft(key,false);
    }

    /**
     * With putIfNotExists false, a missing key gives a new bean that is not stored, so getDraft
     * never returns null; two getDraft("x") calls for an unsaved key return two different empty
     * beans.
     */
    public DraftBean getOrCreateDraft(String key,boolean putIfNotExists) {
        if (TextUtils.isEmpty(key)) {
            return new DraftBean();
        }
        DraftBean draftBean = drafts.get(key);
        if (draftBean == null) {
            draftBean = new DraftBean();
            if (putIfNotExists) {
                drafts.put(key,draftBean);
            }
        }
        return draftBean;
    }

    public DraftBean peekTempDraft(String key) {
        return TextUtils.isEmpty(key) ? null : tempDrafts.get(key);
    }

    /**
     * A null draft removes the temporary entry; an empty key is ignored.
     */
    public void putTempDraft(String key,DraftBean draft) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (draft == null) {
            tempDrafts.remove(key);
        } else {
            tempDrafts.put(key,draft);
        }
    }
}
