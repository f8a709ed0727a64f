/*
 * Turns captured network request records into NetworkRecord rows and stores, clears or reads them
 * through the shared DatabaseManager singleton. insertSentryRecords converts each incoming record
 * with toNetRecordEntity and inserts the whole batch in one call. saveNetRecords instead writes
 * rows that are already built. Every database call here catches any Throwable and only prints its
 * stack trace, so callers never see a failure. When the read fails, queryNetRecords returns null
 * instead of a list.
 */
package app.db;

import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.common.net.dns.DNSType;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import app.data2.NetworkRecord;
import app.database.DatabaseManager;
import app.sysinfo.SystemUtils2;

public class NetRecordManager {

    /**
     * Returns null for a null record and otherwise a new row. Source values go into setters whose
     * names differ from the getters, for example the domain goes into setUserAgent. Any code that
     * reads these rows must therefore use the same column-to-value pairing as this method.
     */
    public static NetworkRecord toNetRecordEntity(SentryNetRecord record) {
        NetworkRecord item = null;
        if (record != null) {
            item = new NetworkRecord();
            // The first six fields come from the device and the app build, not from the record, so
            // every row converted in one run carries the same values.
            item.setType(DeviceUtils.getOSVersionCode());
            item.setChannel(SystemUtils2.getAppVersionCode());
            item.setCountry(SystemUtils2.getAppVersionName());
            item.setCarrier(SystemUtils2.getChannelId());
            item.setRegion(SystemUtils2.getManufacturer());
            item.setProvider(DeviceUtils.getModel());

            item.setLocation(record.getNetType());
            // The user id and main account are read when the conversion runs, so a row records the
            // profile active at that moment, not when the request was made.
            item.setNote(ProfileManager.INSTANCE.getProfile().getUserId());
            item.setLabel(AccountManager.INSTANCE.getData().getMainAccount());
            item.setStartTime(record.getRequestStartTime());
            item.setEndTime(record.getRespReceiveTime());
            item.setTxBytes(record.getDuration());
            item.setDurationMs(record.getRespContentLength());
            item.setUserAgent(record.getDomain());
            // Headers, URL, DNS result and response headers are stored as their toString() text.
            // An absent value becomes an empty string, so stored text cannot tell absent apart
            // from empty.
            item.setReferer(record.getReqHeaders() != null ? record.getReqHeaders().toString() : "");
            item.setRequestUrl(record.getTraceId());
            item.setMethod(record.getUserAgent());
            item.setStatus(record.getUrl() != null ? record.getUrl().toString() : "");
            item.setResponseBody(record.getMethod());
            item.setPayload(record.getRequestBody());
            item.setNetworkName(record.getResponseBody());
            item.setBssid(record.getProtocol());
            item.setSignalLevel(record.getResponseCode());
            item.setIpAddress(record.getExceptionMsg());
            item.setRxBytes(record.getDuration());
            item.setGateway(record.getDnsResult() != null ? record.getDnsResult().toString() : "");
            // A missing DNS type is stored as the text of DNSType.LOCAL, so this column is never
            // filled from a null.
            DNSType dnsType = record.getDnsType() != null ? record.getDnsType() : DNSType.LOCAL;
            item.setMacAddress(dnsType.toString());
            item.setDnsServer(record.getResponseHeaders() != null ? record.getResponseHeaders().toString() : "");
            item.setLinkSpeed(record.getMark());
            item.setFrequency(record.getLteLevel());
            item.setSubnetMask(record.getRemark());

        }
        return item;
    }

    public static void saveNetRecords(List<NetworkRecord> data) {
        // Only a list that DataUtils.valid accepts is written; any other list returns without
        // touching the database.
        if (DataUtils.valid(data)) {
            try {
                DatabaseManager.getInstance().saveEntities(data, NetworkRecord.NetworkRecordUris.contentUri);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearNetRecords() {
        try {
            DatabaseManager.getInstance().deleteAll(NetworkRecord.class, NetworkRecord.NetworkRecordUris.contentUri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void insertSentryRecords(List<SentryNetRecord> records) {

        if (DataUtils.valid(records)) {
            // The output list is presized to the input count and gets one entity per input record,
            // in input order.
            List<NetworkRecord> netRecordsEntity = new ArrayList<>(records.size());
            for (int i = 0, size = records.size(); i < size; i++) {
                SentryNetRecord item = records.get(i);
                NetworkRecord entity = toNetRecordEntity(item);
                netRecordsEntity.add(entity);
            }
            try {
                // This path uses insertEntities, while saveNetRecords uses saveEntities; both
                // target the same content URI.
                DatabaseManager.getInstance().insertEntities(netRecordsEntity, NetworkRecord.NetworkRecordUris.contentUri);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 限制条数进行查找
     */
    public static List<NetworkRecord> queryNetRecords(int limit) {
        // The limit is applied without any ordering, so which rows come back depends on the
        // database's default order.
        QueryBuilder<NetworkRecord> builder = DatabaseManager.getInstance().queryBuilder(NetworkRecord.class);
        builder.limit(limit);
        List<NetworkRecord> result = null;
        try {
            // If listing throws, result keeps its initial null and that null is returned.
            result = DatabaseManager.getInstance().listQuery(builder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
