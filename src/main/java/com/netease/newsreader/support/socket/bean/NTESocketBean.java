package com.netease.newsreader.support.socket.bean;

import com.netease.newsreader.im.bean.NTESocketPackage;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Bean object of a socket message.
 *
 */
public class NTESocketBean implements Serializable {

    /**
     * Flag to identify whether this package is passed through Netease IM or not.
     */
    private boolean fromNIM;
    /**
     * Identifier of this package.
     */
    private String packId;
    /**
     * Business matching each package.
     */
    private String business;

    /**
     * Command for the uplink/downlink messages.
     * see the value in
     * @see com.netease.newsreader.support.socket.NTESocketConstants.CommandType
     */
    private int command;

    /**
     * Message body.
     */
    private String body;

    /**
     * Private, so instances come only from Builder.build().
     */
    private NTESocketBean() {

    }

    /**
     * Get Builder with a parameter
     * @param packageBean package bean to init the builder
     * @return Builder with field assigned using packageBean.
     */
    public static Builder newBuilder(NTESocketPackage.PackageBean packageBean) {
      // A null packageBean gives null strings and command 0, which CommandType.valueOf maps to
      // null. fromNIM is not taken from the package and stays false unless set on the builder.
      return newBuilder().setPackId(packageBean == null ? null : packageBean.getPackId())
          .setBusiness(packageBean == null ? null : packageBean.getBusiness())
          .setCommand(packageBean == null ? 0 : packageBean.getCommand())
          .setBody(packageBean == null ? null : packageBean.getBody());
    }

    /**
     * Get Builder
     * @return builder for construct socket bean.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * False unless setFromNIM was called on the builder.
     */
    public boolean fromNIM() {
        return fromNIM;
    }

    public String getBody() {
        return body;
    }

    public String getBusiness() {
        return business;
    }

    public int getCommand() {
        return command;
    }

    public String getPackId() {
        return packId;
    }

    /**
     * Package-private static setters used by Builder.build(), so the public API of the bean stays
     * read-only.
     */
    static void setBody(NTESocketBean bean, String body) {
        bean.body = body;
    }

    static void setBusiness(NTESocketBean bean, String business) {
        bean.business = business;
    }

    static void setCommand(NTESocketBean bean, int command) {
        bean.command = command;
    }

    static void setFromNIM(NTESocketBean bean, boolean fromNIM) {
        bean.fromNIM = fromNIM;
    }

    static void setPackId(NTESocketBean bean, String packId) {
        bean.packId = packId;
    }

    public static class Builder {

        private String packId;
        private String business;
        private int command;
        private String body;
        private boolean fromNIM;

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        @NotNull
        public NTESocketBean build() {

            // Each build() creates a new bean. One builder can produce several independent
            // instances, and later setter calls do not change beans already built.
            NTESocketBean bean = new NTESocketBean();
            NTESocketBean.setPackId(bean, this.packId);
            NTESocketBean.setBusiness(bean, this.business);
            NTESocketBean.setCommand(bean, this.command);
            NTESocketBean.setBody(bean, this.body);
            NTESocketBean.setFromNIM(bean, this.fromNIM);
            return bean;
        }

        public Builder setBusiness(String business) {
            this.business = business;
            return this;
        }

        public Builder setCommand(int command) {
            this.command = command;
            return this;
        }

        public Builder setFromNIM(boolean fromNIM) {
            this.fromNIM = fromNIM;
            return this;
        }

        public Builder setPackId(String packId) {
            this.packId = packId;
            return this;
        }

    }
}
