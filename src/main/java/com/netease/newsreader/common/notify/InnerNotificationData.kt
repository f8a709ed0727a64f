/*
 * Holds an in-app notification payload whose fields are mapped from JSON keys through Gson's
 * @SerializedName. It classifies the pushType string through InnerNotificationType and converts
 * the payload into a NotifyInfoBuilder for display.
 */
package com.netease.newsreader.common.notify

import com.google.gson.annotations.SerializedName
import com.netease.skynet.ISkyNetBean

data class InnerNotificationData(
    @SerializedName("taskId") val id: String?,        // 推送id
    @SerializedName("remainingSeconds") val duration: String?,  //时间
    @SerializedName("pushType") val type: String?,     // 推送类型
    @SerializedName("pictureUrl") val iconUrl: String?,      //消息图片URL
    @SerializedName("title") val titleText: String?,       // 通知主标题
    @SerializedName("content") val contentText: String?,   //通知副标题
    @SerializedName("button") val buttonText: String?,   //按钮文案
    @SerializedName("skipPath") val skipUrl: String?,       //点击跳转地址
    @SerializedName("extraData") val extraData: String?,        //透传数据
) : ISkyNetBean  {

    /**
     * A missing or non-numeric type resolves to CHAOS, so matchTypes(CHAOS) also returns true for
     * such payloads.
     */
    fun matchTypes(vararg types: InnerNotificationType): Boolean {
        return types.contains(InnerNotificationType.fromStringValue(type))
    }

    /*
    * 将消息格式化为内部使用的通知格式
    * */
    fun uiParams(): NotifyCompProvider.NotifyInfoBuilder {
        val builder = NotifyCompProvider.NotifyInfoBuilder()
        builder.setType(type)
        builder.setTitle(titleText)
        builder.setContent(contentText)
        // The button label is sent as the subtitle.
        builder.setSubtitle(buttonText)
        // skipUrl is used as both the tag and the action.
        builder.setTag(skipUrl)
        builder.setAction(skipUrl)
        // remainingSeconds is converted from seconds to milliseconds: "30" gives 30000L. A null or
        // non-numeric value gives null.
        builder.setTimestamp(duration?.toIntOrNull()?.times(1000L))
        return builder
    }


}
