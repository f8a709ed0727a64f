/*
 * Turns stored network records into trace beans for upload. The single-record convert2ServerBean
 * builds a client span with two timestamp annotations, a fixed id, kind and endpoints, the request
 * URL as trace id, and a tag entity filled by buildTags. The list overload applies it to each
 * element under the list's own lock and gathers the results in a hash set. Both overloads return
 * null for null or invalid input, and buildTags adds the device id from SystemUtils2 to the values
 * copied from the record.
 */
package com.netease.newsreader.common.net.sentry;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.net.sentry.bean.ToServerBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data2.NetworkRecord;

import app.sysinfo.SystemUtils2;

public class Convert implements IPatchBean {
    static final String TYPE_IOS = "IOS";
    static final String TYPE_ANDROID = "ANDROID";
    /**
     * Service name used for both the local and the remote endpoint of every converted span.
     */
    static final String APP_NAME = "newsclient";

    /**
     * Copies the record's values into the tag setters, one getter per setter, and adds the device
     * id read at call time; a null record returns null, which leaves the bean's tags null.
     */
    private static ToServerBean.TagsEntity buildTags(NetworkRecord record) {
        if (record == null) {
            return null;
        }
        ToServerBean.TagsEntity tags = new ToServerBean.TagsEntity();
        tags.setDeviceId(SystemUtils2.getDeviceId());
        tags.setOSVersion(record.getType());
        tags.setAppVCode(record.getChannel());
        tags.setAppVName(record.getCountry());
        tags.setChannelId(record.getCarrier());
        tags.setClientAddress(record.getProtocol());
        tags.setContentLength(record.getDurationMs());
        tags.setDomain(record.getUserAgent());
        tags.setHeaders(record.getReferer());
        tags.setHttpUrl(record.getStatus());
        tags.setMethod(record.getResponseBody());
        tags.setRequestBody(record.getPayload());
        tags.setNetType(record.getLocation());
        tags.setPhoneManufacturer(record.getRegion());
        tags.setPhoneModel(record.getProvider());
        tags.setProtocol(record.getBssid());
        tags.setResponseCode(record.getSignalLevel());
        tags.setExceptionMsg(record.getIpAddress());
        tags.setUserAgent(record.getMethod());
        tags.setUserId(record.getNote());
        tags.setAccount(record.getLabel());
        tags.setResponseHeaders(record.getDnsServer());
        tags.setDnsResult(record.getGateway());
        tags.setDnsType(record.getMacAddress());
        tags.setLteLevel(record.getFrequency());
        tags.setRemark(record.getSubnetMask());
        return tags;
    }

    public static ToServerBean convert2ServerBean(NetworkRecord record) {
        if (record == null) {
            return null;
        }
        ToServerBean serverBean = new ToServerBean();
        List<ToServerBean.AnnotationsBean> list = new ArrayList<ToServerBean.AnnotationsBean>();
        Long startTime = record.getStartTime();
        // A missing start or end time counts as 0, so a record with neither gets both annotations
        // at 0 and a timestamp of 0.
        long start = startTime != null ? startTime : 0L;
        // The cs and cr annotations mark client send and client receive, the two ends of the span.
        list.add(new ToServerBean.AnnotationsBean("cs", start));
        Long endTime = record.getEndTime();
        long end = endTime != null ? endTime : 0L;
        list.add(new ToServerBean.AnnotationsBean("cr", end));
        serverBean.setAnnotations(list);

        // For start 1000 and end 1250 the duration is 250; a zero or negative difference takes the
        // other value from the record instead.
        long duration = end - start;
        serverBean.setDuration(duration > 0 ? duration : record.getTxBytes());
        serverBean.setId("0");
        serverBean.setKind("CLIENT");
        serverBean.setLocalEndpoint(new ToServerBean.LocalEndpointBean(APP_NAME));
        serverBean.setRemoteEndpoint(new ToServerBean.RemoteEndpointBean(APP_NAME));
        serverBean.setSampled(true);
        serverBean.setTimestamp(start);
        // The request URL serves as the trace id, so records with the same URL share it.
        serverBean.setTraceId(record.getRequestUrl());
        serverBean.setType(TYPE_ANDROID);
        ToServerBean.TagsEntity tagsEntity = buildTags(record);
        serverBean.setTags(tagsEntity);
        return serverBean;
    }

    public static Set<ToServerBean> convert2ServerBean(List<NetworkRecord> source) {
        if (!DataUtils.valid(source)) {
            return null;
        }
        // Sized to the list; a null element yields a null bean, which a HashSet accepts.
        Set<ToServerBean> beanList = new HashSet<ToServerBean>(source.size());
        // Locking the list itself matches the lock a Collections.synchronizedList wrapper uses, so
        // size and get stay consistent with other code that locks the same list.
        synchronized (source) {
            final int size = source.size();
            for (int i = 0; i < size; i++) {
                NetworkRecord networkRecord = source.get(i);
                ToServerBean serverBean = Convert.convert2ServerBean(networkRecord);
                beanList.add(serverBean);
            }
        }
        return beanList;
    }
}
