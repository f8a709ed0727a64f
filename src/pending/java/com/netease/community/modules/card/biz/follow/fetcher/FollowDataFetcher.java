/*
 * Fetches one follow recommendation for a ReadAgent. fetch reads the passport, tid and slot for
 * the base item from FetchParams. buildRequest combines these with the current account and device
 * ids into encrypted, signed parameters, and HttpClient runs the request. The response parser
 * unwraps an NGBaseDataBean envelope into the private BackBean and hands the first ReadAgent of
 * its relerss list to the callback, which is called only on that path.
 */
package com.netease.community.modules.card.biz.follow.fetcher;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.biz.pc.sync.Encrypt;

import com.netease.community.biz.account.AccountManager;

import format.NumberFormatUtils;

import request.Request;

import http.HttpClient;

import param.Param;

import task.RequestTask;

import parser.ResponseParser;

import json.JsonParser;

import config.UrlConfig;

import text.StringUtils;

import factory.RequestFactory;

import fetch.FetchParams;

import app.AppInfo;

import crypto.CryptoUtils;

import callback.FetchCallback;

import java.util.ArrayList;
import java.util.List;

public class FollowDataFetcher implements DataFetcher<ReadAgent> {
    @Override
    public void fetch(ReadAgent base, FetchParams<ReadAgent> params, final FetchCallback<ReadAgent> callback) {
        Request request = buildRequest(params.getPassport(base), params.getTid(base), params.getSlot(base));
        // If no request is built, nothing is sent and the callback is never called.
        if (request == null) {
            return;
        }
        HttpClient.execute(new RequestTask<>(request, new ResponseParser<BackBean>() {
            @Override
            public BackBean parse(String response) {
                NGBaseDataBean<BackBean> rsp = JsonParser.fromJson(response, new TypeToken<NGBaseDataBean<BackBean>>() {
                });
                // Only the code "0" counts as success; a null envelope or any other code returns
                // null without calling back.
                if (rsp == null || !"0".equals(rsp.getCode())) {
                    return null;
                }
                if (rsp.getData() != null && DataUtils.valid(rsp.getData().getRelerss())) {
                    // Only the first item is used, which matches the size of "1" set in
                    // buildRequest, and the item's own slot is passed rather than the requested
                    // one.
                    ReadAgent item = rsp.getData().getRelerss().get(0);
                    callback.onSuccess(item, item.getSlot());
                }
                return rsp.getData();
            }
        }));

    }

    public static Request buildRequest(String passport, String sourceTid, int slot) {
        String url = UrlConfig.Api.url;
        List<Param> params = new ArrayList<>();
        try {
            String accountId = AccountManager.INSTANCE.getData().getMainAccount();
            String deviceId = AppInfo.getDeviceId();
            String mmuid;
            // With no main account, mmuid stays empty, so userId is sent as an encoded empty
            // string.
            if (!StringUtils.isEmpty(accountId)) {
                byte[] encryptId = CryptoUtils.encrypt(accountId.getBytes("UTF-8"), "placeholder_key_".getBytes("UTF-8"));
                mmuid = Encrypt.getBase64Str(encryptId);
            } else {
                mmuid = "";
            }
            byte[] encryptId = CryptoUtils.encrypt(deviceId.getBytes("UTF-8"), "placeholder_key_".getBytes("UTF-8"));
            String udid = Encrypt.getBase64Str(encryptId);
            // The timestamp is in whole seconds, for example 12345678 ms becomes "12345".
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            // The sign is built from the device id followed by ts, for example "abc" and "12345"
            // give "abc12345", which is then digested, encrypted and converted to a string.
            String deviceAndTs = deviceId + ts;
            String deviceAndTSMd5 = StringUtils.digest(deviceAndTs);
            byte[] sign = CryptoUtils.encrypt(deviceAndTSMd5.getBytes("UTF-8"), "placeholder_key_".getBytes("UTF-8"));
            String mixSign = Encrypt.getBase64Str(sign);
            params.add(new Param("userId", NumberFormatUtils.encode(mmuid)));
            params.add(new Param("deviceId", NumberFormatUtils.encode(udid)));
            params.add(new Param("size", "1"));
            params.add(new Param("sourceTid", sourceTid));
            params.add(new Param("sourcePassport", passport));
            params.add(new Param("version", AppInfo.getVersion()));
            params.add(new Param("reserve", "0"));
            params.add(new Param("sign", NumberFormatUtils.encode(mixSign)));
            params.add(new Param("ts", ts));
            params.add(new Param("slot", String.valueOf(slot)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestFactory.create(url, params);
    }

    /**
     * Private payload type for the response data, whose items come from the field relerss.
     */
    private static class BackBean implements IListBean {
        List<ReadAgent> relerss;

        public List<ReadAgent> getRelerss() {
            return relerss;
        }

        public void setRelerss(List<ReadAgent> relerss) {
            this.relerss = relerss;
        }
    }

}
