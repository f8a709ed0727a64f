/*
 * Holds a set of config items as one object: a raw originalJson text plus 26 typed items in public
 * fields, most with plain getters and setters. The class implements IGsonBean and IPatchBean. Its
 * fields are what ServerConfigData$Porxy copies from, writes to a binary buffer, reads back and
 * rebuilds via as(), so a field added here is only persisted and restored if that proxy handles it
 * too.
 */
package com.netease.newsreader.common.serverconfig;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.common.serverconfig.item.FunListCfgItem;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem;
import com.netease.newsreader.common.serverconfig.item.PayConfigItem;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.DualNetworkConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.FileSelectorCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.NetworkConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.RequestTraceCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.UploadSdkCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.YDLobsterBanCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * ServerConfigData$Porxy extends this class and mirrors it field for field, including the
 * deprecated fields.
 */
@SerializerByNIO
public class ServerConfigData implements IGsonBean,IPatchBean {

    /**
     * Has no getter or setter; the proxy reads and assigns it directly, and writes it even when
     * null.
     */
    public String originalJson;

    /**
     * Accessors for this field are getFixedResizeWidth and setFixedResizeWidth, not the underscore
     * form the other items use.
     */
    public IntCfgItem fixed_resize_width;

    /**
     * GIF图最大尺寸
     */
    public IntCfgItem gif_resize;

    /**
     * 插头列表
     */
    public FunListCfgItem regulatory_config;

    /**
     * 数据接口验证配置开关，0关，1开
     */
    public IntCfgItem verify_publish;

    /**
     * 文章正文中URL正则（JSON的）
     */
    public StringCfgItem url_match_protocol;

    public PayConfigItem pay_config;

    /**
     * 推送失败短连接重试间隔
     */
    public IntCfgItem close_net_rety;

    /**
     * 推送service延迟启动的时间
     */
    public IntCfgItem push_service_delay_start;

    public FileSelectorCfgItem fileSelectorConfig;

    public UploadSdkCfgItem uploadSdkConfig;

    /**
     * Gson maps this field to the JSON key given here rather than to videoConfig; the proxy's
     * binary format does not use that key.
     */
    @SerializedName("视频性能配置参数")
    public VideoConfigCfgItem videoConfig;

    public IntCfgItem time_resetUi;

    public IntCfgItem time_resetSplash;

    /**
     * 相册第一页大小
     */
    public IntCfgItem album_first_page_size;

    /**
     * 分页大小
     */
    public IntCfgItem album_page_size;

    public RequestTraceCfgItem requestTrace;

    public StringCfgItem ai_search_switch;

    /**
     * httpDNSConfig and networkConfig have no accessors here and are reached as public fields.
     */
    public HttpDNSConfigCfgItem httpDNSConfig;

    public NetworkConfigCfgItem networkConfig;

    public DualNetworkConfigCfgItem dualNetworkConfig;

    public StringCfgItem punch_mood_switch; // 情绪打卡

    public StringCfgItem card_collect_switch; // 卡片生成收藏

    /**
     * Still copied, written and read by ServerConfigData$Porxy like every other item, so stored
     * data keeps it; it has no getter or setter here.
     */
    @Deprecated
    public StringCfgItem ai_assistant_switch; // 智能问答

    @Deprecated
    public StringCfgItem travel_assistant_switch; //旅游助手

    @Deprecated
    public StringCfgItem consultation_assistant_switch; //消费助手

    public YDLobsterBanCfgItem yd_lobster; // 禁言羁押等配置

    /**
     * Each getter returns the field as is, which is null when the item was never set or was not
     * found on read.
     */
    public IntCfgItem getFixedResizeWidth() {
        return fixed_resize_width;
    }

    public IntCfgItem getGif_resize() {
        return gif_resize;
    }

    public FunListCfgItem getRegulatory_config() {
        return regulatory_config;
    }

    public IntCfgItem getVerify_publish() {
        return verify_publish;
    }

    public StringCfgItem getUrl_match_protocol() {
        return url_match_protocol;
    }

    public PayConfigItem getPay_config() {
        return pay_config;
    }

    /**
     * Named with the retry spelling while the field keeps close_net_rety. The proxy uses the field
     * name, so a rename of the field must be repeated in ServerConfigData$Porxy.
     */
    public IntCfgItem getClose_net_retry() {
        return close_net_rety;
    }

    public IntCfgItem getPush_service_delay_start() {
        return push_service_delay_start;
    }
    public FileSelectorCfgItem getFileSelectorConfig() {
        return fileSelectorConfig;
    }

    public UploadSdkCfgItem getUploadSdkConfig() {
        return uploadSdkConfig;
    }

    public VideoConfigCfgItem getVideoConfig() {
        return videoConfig;
    }

    public IntCfgItem getTime_resetUi() {
        return time_resetUi;
    }

    public IntCfgItem getTime_resetSplash() {
        return time_resetSplash;
    }

    public IntCfgItem getAlbum_first_page_size() {
        return album_first_page_size;
    }

    public IntCfgItem getAlbum_page_size() {
        return album_page_size;
    }

    public RequestTraceCfgItem getRequestTrace() {
        return requestTrace;
    }

    public StringCfgItem getAi_search_switch() {
        return ai_search_switch;
    }

    /**
     * Setters only store the reference; they do not copy the item or check for null.
     */
    public void setFixedResizeWidth(IntCfgItem fixed_resize_width) {
        this.fixed_resize_width = fixed_resize_width;
    }

    public void setGif_resize(IntCfgItem gif_resize) {
        this.gif_resize = gif_resize;
    }

    public void setRegulatory_config(FunListCfgItem regulatory_config) {
        this.regulatory_config = regulatory_config;
    }

    public void setVerify_publish(IntCfgItem verify_publish) {
        this.verify_publish = verify_publish;
    }

    public void setUrl_match_protocol(StringCfgItem url_match_protocol) {
        this.url_match_protocol = url_match_protocol;
    }

    public void setPay_config(PayConfigItem pay_config) {
        this.pay_config = pay_config;
    }

    /**
     * Pairs with getClose_net_retry and writes the close_net_rety field.
     */
    public void setClose_net_retry(IntCfgItem close_net_rety) {
        this.close_net_rety = close_net_rety;
    }

    public void setPush_service_delay_start(IntCfgItem push_service_delay_start) {
        this.push_service_delay_start = push_service_delay_start;
    }

    public void setFileSelectorConfig(FileSelectorCfgItem fileSelectorConfig) {
        this.fileSelectorConfig = fileSelectorConfig;
    }

    public void setUploadSdkConfig(UploadSdkCfgItem uploadSdkConfig) {
        this.uploadSdkConfig = uploadSdkConfig;
    }

    public void setVideoConfig(VideoConfigCfgItem videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setTime_resetUi(IntCfgItem time_resetUi) {
        this.time_resetUi = time_resetUi;
    }

    public void setTime_resetSplash(IntCfgItem time_resetSplash) {
        this.time_resetSplash = time_resetSplash;
    }

    public void setAlbum_first_page_size(IntCfgItem album_first_page_size) {
        this.album_first_page_size = album_first_page_size;
    }

    public void setAlbum_page_size(IntCfgItem album_page_size) {
        this.album_page_size = album_page_size;
    }

    public void setRequestTrace(RequestTraceCfgItem requestTrace) {
        this.requestTrace = requestTrace;
    }

    public void setAi_search_switch(StringCfgItem ai_search_switch) {
        this.ai_search_switch = ai_search_switch;
    }

    public DualNetworkConfigCfgItem getDualNetworkConfig() {
        return dualNetworkConfig;
    }

    public void setDualNetworkConfig(DualNetworkConfigCfgItem dualNetworkConfig) {
        this.dualNetworkConfig = dualNetworkConfig;
    }

    public StringCfgItem getPunch_mood_switch() {
        return punch_mood_switch;
    }

    public void setPunch_mood_switch(StringCfgItem punch_mood_switch) {
        this.punch_mood_switch = punch_mood_switch;
    }

    public StringCfgItem getCard_collect_switch() {
        return card_collect_switch;
    }

    public void setCard_collect_switch(StringCfgItem card_collect_switch) {
        this.card_collect_switch = card_collect_switch;
    }

    /**
     * Setter placed before its getter; both act on yd_lobster, the last item the proxy handles.
     */
    public void setYd_lobster(YDLobsterBanCfgItem yd_lobster) {
        this.yd_lobster = yd_lobster;
    }

    public YDLobsterBanCfgItem getYd_lobster() {
        return yd_lobster;
    }
}
