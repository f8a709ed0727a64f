package com.netease.newsreader.chat_api.bean.socket;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class AckPackageBean implements IPatchBean, IGsonBean {

    private List<InstantMessageBean.AckBean> ack;
    private String passport;

    /**
     * The constructor is private, so instances come only from reflection-based deserialization
     * such as Gson, which fills the fields by name.
     */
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

    }
}
