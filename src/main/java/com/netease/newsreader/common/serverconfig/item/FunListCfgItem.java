/*
 * Declares a config item whose value is a FunListInfo: a list of entries, each holding desc, title
 * and url strings. All three classes are marked for the NIO serializer.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

@SerializerByNIO
public class FunListCfgItem extends BaseCfgItem<FunListCfgItem.FunListInfo> {
    @Override
    public Class<FunListInfo> getValueType() {
        return FunListInfo.class;
    }

    @SerializerByNIO
    public static class FunListInfo implements IGsonBean, IPatchBean {
        /**
         * The proxy stores this list as FunItemInfo$Porxy entries and omits it from the output
         * when it is empty.
         */
        public List<FunItemInfo> funcList;
    }

    @SerializerByNIO
    public static class FunItemInfo implements IGsonBean, IPatchBean {
        public String desc;
        public String title;
        public String url;
    }
}
