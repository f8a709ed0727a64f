/*
 * Chooses which payment method starts selected and which method views show, from the server pay
 * config: supportPayPlat decides visibility and defaultPayPlat decides the choice. The returned
 * code is 2 for wechat, 1 for ali, or the caller's payType when nothing else decides.
 */
package app.pay2

import android.view.View
import app.serverconfig.ServerConfigManager2
import app.touch.ViewUtils
import com.netease.newsreader.common.pay.ui.PayMethodView

 class PayMethodSelector {

     companion object {

         /**
          * Views may be null and are handed to ViewUtils as given; they are only shown or hidden
          * when supportPayPlat is non-empty.
          */
         fun selectDefaultPayMethod(
                 wechat: PayMethodView?,
                 ali: PayMethodView?,
                 payType: Int,
                 dividerView: View?
         ): Int {
             var payTypeSelect = payType
             val payConfig = ServerConfigManager2.getInstance().payConfig
             val supportPayPlat = payConfig?.supportPayPlat
             val defaultPayPlat = ServerConfigManager2.getInstance().payConfig?.defaultPayPlat
             if (supportPayPlat?.isNotEmpty() == true) {
                 // With both methods supported, defaultPayPlat picks the method, and a default
                 // naming neither keeps payType.
                 if (supportPayPlat.contains("wechat") && supportPayPlat.contains("ali")) {
                     ViewUtils.show(ali)
                     ViewUtils.show(wechat)
                     if ("wechat".equals(defaultPayPlat)) {
                         payTypeSelect = 2
                     } else if ("ali".equals(defaultPayPlat)) {
                         payTypeSelect = 1
                     }
                 } else if (supportPayPlat.size == 1) {
                     ViewUtils.setGone(dividerView)
                     if (supportPayPlat.contains("wechat")) {
                         ViewUtils.setGone(ali)
                         ViewUtils.show(wechat)
                         payTypeSelect = 2
                     } else if (supportPayPlat.contains("ali")) {
                         ViewUtils.setGone(wechat)
                         ViewUtils.show(ali)
                         payTypeSelect = 1
                     }
                 }
             } else {
                 // With no supported list, views keep their state and only defaultPayPlat can
                 // override payType.
                 if ("wechat".equals(defaultPayPlat)) {
                     payTypeSelect = 2
                 } else if ("ali".equals(defaultPayPlat)) {
                     payTypeSelect = 1
                 }
             }

             return payTypeSelect
         }
     }
 }
