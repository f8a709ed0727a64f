/*
 * Holds the offline web configuration: a list of hosts, a list of report hosts, a list of
 * third-party pages to preload, and a map from entry key to ConfigDataItem. Each getter replaces a
 * null field with an empty collection before returning it, so callers always receive a live,
 * non-null collection. update merges a newly fetched config into this one. It takes the new lists
 * as they are, drops entries the new config no longer has (deleting their files on disk), and
 * refreshes the entries that are kept.
 */
package com.netease.sdk.offline.config.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConfigData implements IPatchBean, IGsonBean {

    private static final long serialVersionUID = -2604946056035716039L;
    private List<String> hosts = new LinkedList<String>();
    private List<String> reportHosts = new LinkedList<String>();
    /**
     * Keyed by the offline entry key; update pairs old and new items through these keys.
     */
    private Map<String, ConfigDataItem> map = new HashMap<String, ConfigDataItem>();
    private List<String> thirdSitePreload = new ArrayList<String>();

    /**
     * Replaces any item already stored under the same key; update never adds keys, so this is the
     * way new entries get in.
     */
    public void addOffLine(String key, ConfigDataItem value) {
        if (map == null) {
            map = new HashMap<String, ConfigDataItem>();
        }
        map.put(key, value);
    }

    public List<String> getHosts() {
        if (hosts == null) {
            hosts = new LinkedList<String>();
        }
        return hosts;
    }

    public Map<String, ConfigDataItem> getOffLines() {
        if (map == null) {
            map = new HashMap<String, ConfigDataItem>();
        }
        return map;
    }

    public List<String> getReportHosts() {
        if (reportHosts == null) {
            reportHosts = new LinkedList<String>();
        }
        return reportHosts;
    }

    public List<String> getThirdSitePreload() {
        if (thirdSitePreload == null) {
            thirdSitePreload = new ArrayList<String>();
        }
        return thirdSitePreload;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setReportHosts(List<String> reportHosts) {
        this.reportHosts = reportHosts;
    }

    public void setThirdSitePreload(List<String> thirdSitePreload) {
        this.thirdSitePreload = thirdSitePreload;
    }

    public void update(ConfigData config) {
        if (config == null) {
            return;
        }
        // The three lists are taken by reference from config, so later changes to them are seen
        // through both objects.
        this.hosts = config.getHosts();
        this.reportHosts = config.getReportHosts();
        this.thirdSitePreload = config.getThirdSitePreload();
        Map<String, ConfigDataItem> newItems = config.getOffLines();

        if (map == null) {
            map = new HashMap<String, ConfigDataItem>();
        }
        if (map.size() > 0) {
            Iterator<String> it = map.keySet().iterator();

            // Removal goes through the iterator, because calling map.remove inside this loop would
            // throw ConcurrentModificationException.
            while (it.hasNext()) {
                String key = it.next();
                ConfigDataItem origin = map.get(key);
                ConfigDataItem temp = newItems.get(key);

                // A key missing from the new config is dropped and its unpacked resource folders
                // are deleted.
                if (temp == null) {
                    if (origin != null) {
                        origin.removeRes();
                    }
                    it.remove();
                } else {
                    if (origin != null) {
                        // The url list is refreshed only when both copies report the same md5 (two
                        // nulls also count as equal). For example, md5 "A" on both sides takes the
                        // new url, while an old "A" against a new "B" keeps the old url. The three
                        // fields below are refreshed in either case.
                        if (TextUtils.equals(origin.getMd5(), temp.getMd5())) {
                            origin.setUrl(temp.getUrl());
                        }
                        origin.setApiList(temp.getApiList());
                        origin.setButtons(temp.getButtons());
                        origin.setNavBarMode(temp.getNavBarMode());
                    }
                }
            }
        }
    }
}
