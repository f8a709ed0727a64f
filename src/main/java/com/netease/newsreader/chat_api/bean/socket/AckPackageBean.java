/*
 * Builds the acknowledgement payload for received instant messages, which holds a list of AckBean
 * entries plus the current passport. AckPackageBuilder collects entries in call order, either
 * grouped per chat from raw messages or added directly as ready-made AckBeans. build copies that
 * list and reads the passport from IM at the moment build is called. The constructor is private,
 * so instances come only from the builder or deserialization.
 */
package com.netease.newsreader.chat_api.bean.socket;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import com.netease.newsreader.chat_api.IM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AckPackageBean implements IPatchBean, IGsonBean {

    private List<InstantMessageBean.AckBean> ack;
    private String passport;

    private AckPackageBean() {
    }

    public List<InstantMessageBean.AckBean> getAck() {
        return ack;
    }

    public String getPassport() {
        return passport;
    }

    public static AckPackageBuilder newBuilder() {
        return new AckPackageBuilder();
    }

    public static class AckPackageBuilder {

        private final List<InstantMessageBean.AckBean> ack = new ArrayList<>();

        /**
         * One ack entry per chat (chatId and chatType), holding the msgIds of that chat's messages.
         */
        public AckPackageBuilder messages(List<InstantMessageBean> messages) {
            // The key joins type and id, so the same chatId under two chat types stays separate.
            // LinkedHashMap keeps chats in first-seen order, so messages A and C in chat 1 and B
            // in chat 2 give two entries: chat 1 holding A and C, then chat 2 holding B.
            Map<String, InstantMessageBean.AckBean.AckBeanBuilder> byChat = new LinkedHashMap<>();
            if (messages != null) {
                for (InstantMessageBean m : messages) {
                    if (m == null) {
                        continue;
                    }
                    String key = m.getChatType() + "|" + m.getChatId();
                    InstantMessageBean.AckBean.AckBeanBuilder b = byChat.get(key);
                    if (b == null) {
                        b = InstantMessageBean.newAckBeanBuilder().chatId(m.getChatId()).chatType(m.getChatType());
                        byChat.put(key, b);
                    }
                    b.addMsgId(m.getMsgId());
                }
            }
            // Entries are appended, not merged, so calling messages twice for the same chat adds a
            // second entry for it.
            for (InstantMessageBean.AckBean.AckBeanBuilder b : byChat.values()) {
                ack.add(b.build());
            }
            return this;
        }

        public AckPackageBuilder ackBeans(List<InstantMessageBean.AckBean> ackBeans) {
            if (ackBeans != null) {
                ack.addAll(ackBeans);
            }
            return this;
        }

        public AckPackageBean build() {
            AckPackageBean bean = new AckPackageBean();
            // The list is copied, so later builder calls do not change a bean that was already
            // built.
            bean.ack = new ArrayList<>(ack);
            bean.passport = IM.getInstance().getPassport();
            return bean;
        }
    }
}
