/*
 * Response bean whose data part, NGPublishMotifData, carries one list of MotifPublishGroupBean
 * groups through a getter and setter. The generic NGBaseDataBean parent holds that data part.
 */
package com.netease.community.base.request.gateway.reader.motif;

import com.netease.newsreader.common.bean.ugc.MotifPublishGroupBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGReaderPublishMotifResponse extends NGBaseDataBean<NGReaderPublishMotifResponse.NGPublishMotifData> {

    public static class NGPublishMotifData implements IGsonBean, IPatchBean {

        private List<MotifPublishGroupBean> motifSquareList ; // 话题广场

        public List<MotifPublishGroupBean> getMotifSquareList() {
            return motifSquareList;
        }

        public void setMotifSquareList(List<MotifPublishGroupBean> motifSquareList) {
            this.motifSquareList = motifSquareList;
        }
    }
}
