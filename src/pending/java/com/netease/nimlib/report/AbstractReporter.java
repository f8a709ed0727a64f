/*
 * Serves as the base for event reporters. Subclasses implement five abstract report overloads. The
 * concrete helpers map each kind of event (TCP link, HTTP, business packet, library, database,
 * file, runtime, link keep) to a ReportType, and usually a string key, before delegating. Keys are
 * either the link address's string form or the packet's command id as decimal text. The keyed
 * overloads that take a status pass through two concrete overloads, which supply an empty value
 * and then update set to true. onReport is an empty hook that only the category forms of
 * reportLink and reportLinkKeep call, after reporting.
 */
package com.netease.nimlib.report;

import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.push.packet.Packet;
import com.netease.nimlib.report.constant.ReportCategory;
import com.netease.nimlib.report.constant.ReportStatus;
import com.netease.nimlib.report.constant.ReportType;
import com.netease.nimlib.report.extension.ConnectEventExtension;
import com.netease.nimlib.report.extension.DatabaseEventExtension;
import com.netease.nimlib.report.extension.FileEventExtension;
import com.netease.nimlib.report.extension.HttpEventExtension;
import com.netease.nimlib.report.extension.LbsEventExtension;
import com.netease.nimlib.report.extension.NetworkReportExtension;
import com.netease.nimlib.report.extension.PlainEventExtension;
import com.netease.nimlib.report.extension.ReportEventExtension;
import com.netease.nimlib.report.extension.SimpleEventExtension;

public abstract class AbstractReporter {

    /**
     * Keyless form with a category; reportLinkFailed uses it.
     */
    public abstract void report(ReportType reportType, ReportCategory reportCategory, ReportEventExtension eventExtension, ReportStatus reportStatus);

    /**
     * Keyless form with a status, used by reportBusiness without a packet and by the library,
     * database, file and runtime helpers.
     */
    public abstract void report(ReportType linkKeep, ReportEventExtension eventExtension, ReportStatus reportStatus);

    public abstract void report(ReportType reportType, String key, ReportCategory category);

    public abstract void report(ReportType reportType, String key, ReportCategory category, ReportEventExtension eventExtension);

    /**
     * Full form that every keyed, status-bearing call reaches through the two concrete overloads
     * at the end.
     */
    public abstract void report(ReportType reportType, String key, String value, ReportEventExtension eventExtension, ReportStatus reportStatus, boolean update);

    /**
     * Does nothing by default, so subclasses can override it to observe link reports. The third
     * argument receives the address detail.
     */
    protected void onReport(ReportType reportType, String key, String latency) {
    }

    public void reportLink(LinkAddress2 addr, ReportCategory category) {
        // A null address produces neither a report nor a hook call.
        if (addr == null) {
            return;
        }

        ReportType reportType = ReportType.kTCP;
        String key = addr.toString();

        report(reportType, key, category);
        // Runs after report, so an override sees the event only once it has been reported.
        onReport(reportType, key, addr.getDetail());
    }

    public void reportLink(LinkAddress2 addr, LbsEventExtension eventExtension, ReportStatus reportStatus) {
        // addr must not be null here, because toString is called on it directly.
        report(ReportType.kTCP, addr.toString(), eventExtension, reportStatus);
    }

    public void reportLinkFailed(LbsEventExtension eventExtension) {
        // Reported without a key, under the LINK category and a failed status.
        report(ReportType.kTCP, ReportCategory.LINK, eventExtension, ReportStatus.kFailed);
    }

    public void reportHttp(String key, ReportCategory category) {
        report(ReportType.kHTTP, key, category);
    }

    public void reportHttp(String key, String latency, HttpEventExtension eventExtension, ReportStatus reportStatus) {
        // Goes through the five-argument overload, which adds update set to true.
        report(ReportType.kHTTP, key, latency, eventExtension, reportStatus);
    }

    public void reportBusiness(Packet packet, ReportCategory category) {
        // The command id is cast to int and converted to decimal text for the key; for example, id
        // 12 gives "12".
        report(ReportType.kBusiness, "" + (int) packet.getCommandId(), category);
    }

    /**
     * packet must not be null, because its command id is read directly.
     */
    public void reportBusiness(Packet packet, NetworkReportExtension eventExtension, ReportStatus reportStatus) {
        report(ReportType.kBusiness, "" + (int) packet.getCommandId(), eventExtension, reportStatus);
    }

    public void reportBusiness(NetworkReportExtension eventExtension, ReportStatus reportStatus) {
        report(ReportType.kBusiness, eventExtension, reportStatus);
    }

    public void reportLibrary(PlainEventExtension eventExtension, ReportStatus reportStatus) {
        report(ReportType.kLibrary, eventExtension, reportStatus);
    }

    public void reportDatabase(DatabaseEventExtension eventExtension, ReportStatus reportStatus) {
        report(ReportType.kDatabase, eventExtension, reportStatus);
    }

    public void reportFile(FileEventExtension eventExtension, ReportStatus reportStatus) {
        report(ReportType.kFile, eventExtension, reportStatus);
    }

    public void reportRuntime(SimpleEventExtension eventExtension, ReportStatus reportStatus) {
        report(ReportType.kRuntime, eventExtension, reportStatus);
    }

    public void reportLinkKeep(LinkAddress2 addr, ReportCategory category, ConnectEventExtension eventExtension) {
        if (addr == null) {
            return;
        }

        ReportType reportType = ReportType.kLinkKeep;
        String key = addr.toString();

        report(reportType, key, category, eventExtension);
        // Mirrors reportLink, passing the address detail to the hook after the report.
        onReport(reportType, key, addr.getDetail());
    }

    public void reportLinkKeep(LinkAddress2 addr, ConnectEventExtension eventExtension, ReportStatus reportStatus) {
        // addr must not be null here, because toString is called on it directly.
        report(ReportType.kLinkKeep, addr.toString(), eventExtension, reportStatus);
    }

    public void report(ReportType reportType, String key, ReportEventExtension eventExtension, ReportStatus reportStatus) {
        // Fills in an empty value and continues to the overload below.
        report(reportType, key, "", eventExtension, reportStatus);
    }

    public void report(ReportType reportType, String key, String value, ReportEventExtension eventExtension, ReportStatus reportStatus) {
        // update is always true for callers that do not go straight to the abstract full form.
        report(reportType, key, value, eventExtension, reportStatus, true);
    }
}
