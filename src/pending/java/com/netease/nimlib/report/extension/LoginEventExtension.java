/*
 * Records one login attempt for reporting, adding link details, a JSON TCP failure reason and a
 * foreground flag to the base fields. Both factories build the object, attach network info, pick
 * the foreground source by process, then attach foreground/background durations. writeToParcel and
 * readFromParcel move the fields in one fixed order. toMap turns them into report keys and skips
 * optional values that were never set.
 */
package com.netease.nimlib.report.extension;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.nimlib.ProcessState;
import com.netease.nimlib.SdkContext;
import com.netease.nimlib.apm.model.BaseEventExtension;
import com.netease.nimlib.app.AppForegroundWatcherCompat;
import com.netease.nimlib.log.core.logger.CoreLog;
import com.netease.nimlib.push.PushClient;
import com.netease.nimlib.report.util.ReportClock;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 登录事件
 * <p>
 * description说明：message，解析此字段时需要考虑为空的可能
 */
public class LoginEventExtension extends BaseReportExtension {
    private String cryptoSuite; //加密套件
    private boolean mixLink; // 多链接
    /**
     * Boxed so that unset differs from false: the parcel carries -1 for null, and toMap leaves the
     * quick key out.
     */
    private Boolean quick;
    private String ipPort;
    /**
     * Same null handling as quick: -1 in the parcel and no dual_stack key in toMap.
     */
    private Boolean dualStack; // 是否是双 ip 请求
    /**
     * JSON text from buildTcpFailedReason; it stays null when never set and becomes null if
     * building the JSON throws.
     */
    private String tcpFailedReason; // JSON：operation_type、code、description
    /**
     * Null means unknown; the parcel encodes null, false and true as -1, 0 and 1.
     */
    private Boolean foreground = null; // 是否前台
    private int dnsResolverType; // dns 解析类型

    /**
     * Reads the multi-link setting at build time and attaches foreground/background durations
     * once; create attaches them again later.
     */
    private LoginEventExtension(Integer code, String operationType, String target, String description, long loginTime, boolean isSuccess) {
        super(code, operationType, target, description, loginTime, isSuccess);
        mixLink = SdkContext.isMixLinkEnabled();
        autoAttachFgBgDuration();
    }

    public void setTcpFailedReason(String operationType, Integer code, String description) {
        this.tcpFailedReason = buildTcpFailedReason(operationType, code, description);
    }

    public void setQuick(boolean quick) {
        this.quick = quick;
    }

    public void setDualStack(boolean dualStack) {
        this.dualStack = dualStack;
    }

    public void setCryptoSuite(String cryptoSuite) {
        this.cryptoSuite = cryptoSuite;
    }

    public void setIpPort(String ipPort) {
        this.ipPort = ipPort;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setDnsResolverType(int dnsResolverType) {
        this.dnsResolverType = dnsResolverType;
    }

    /**
     * Prefers the report clock's time and passes on whether that clock was synchronized; if
     * isSyncReady throws, the local wall-clock time and false are used instead.
     */
    private void autoAttachFgBgDuration() {
        boolean isTimeSync = false;
        long eventTime = System.currentTimeMillis();
        try {
            isTimeSync = ReportClock.isSyncReady();
            eventTime = ReportClock.getTime(isTimeSync);
        } catch (Throwable t) {
            // 获取失败时回退到本地时间
            CoreLog.d("LoginEventExtension", "autoAttachFgBgDuration fallback to local time", t);
        }
        attachFgBgDuration(eventTime, isTimeSync);
    }

    /**
     * Lets a caller supply its own event time; it simply forwards to the base class.
     */
    public void attachFgBgDuration(long eventTime, boolean isTimeSync) {
        attachFgBgDurationWithEventTime(eventTime, isTimeSync);
    }

    /**
     * For example, ("connect", 3, "timeout") gives a JSON object with operation_type connect, code
     * 3 and description timeout. Any failure is logged and yields null.
     */
    public static String buildTcpFailedReason(String operationType, Integer code, String description) {
        try {
            JSONObject json = new JSONObject();
            json.put("operation_type", operationType);
            json.put("code", code);
            json.put("description", description);
            return json.toString();
        } catch (Exception e) {
            CoreLog.e("LoginEventExtension", "buildTcpFailedReason Exception", e);
            return null;
        }
    }

    /**
     * Durations are attached a second time after the constructor's pass, so their event time is
     * read after network info and the foreground flag are set.
     */
    public static LoginEventExtension create(Integer code, String operationType, String target, String description, long loginTime, boolean isSuccess) {
        LoginEventExtension loginExtension = new LoginEventExtension(code, operationType, target, description, loginTime, isSuccess);
        // attach network info
        loginExtension.attachCurrentNetworkInfo();
        // attach is foreground
        if (ProcessState.isMainProcess()) {
            loginExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            loginExtension.setForeground(PushClient.getInstance().isForeground());
        }
        loginExtension.autoAttachFgBgDuration();
        return loginExtension;
    }

    /**
     * Same steps as create, but it starts from the no-argument constructor, so the base code,
     * operation type, target, description, time and success flag keep that constructor's values.
     */
    public static LoginEventExtension createAuto() {
        LoginEventExtension loginExtension = new LoginEventExtension();
        // attach network info
        loginExtension.attachCurrentNetworkInfo();
        // attach is foreground
        if (ProcessState.isMainProcess()) {
            loginExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            loginExtension.setForeground(PushClient.getInstance().isForeground());
        }
        loginExtension.autoAttachFgBgDuration();
        return loginExtension;
    }

    /**
     * Every field of this class takes part, alongside base equality; boxing mixLink lets it be
     * compared through Boolean.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoginEventExtension)) return false;
        LoginEventExtension that = (LoginEventExtension) o;
        return super.equals(o)
                && Boolean.valueOf(mixLink).equals(that.mixLink)
                && Objects.equals(quick, that.quick)
                && Objects.equals(ipPort, that.ipPort)
                && Objects.equals(dualStack, that.dualStack)
                && Objects.equals(foreground, that.foreground)
                && Objects.equals(cryptoSuite, that.cryptoSuite)
                && Objects.equals(tcpFailedReason, that.tcpFailedReason)
                && dnsResolverType == that.dnsResolverType;
    }

    /**
     * Hashes the same fields that equals compares, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mixLink, quick, ipPort, dualStack, foreground, cryptoSuite, tcpFailedReason, dnsResolverType);
    }

    @Override
    public boolean isSame(BaseEventExtension extension) {
        // Looser than equals: after the base check, only the multi-link flag and DNS resolver type
        // must match. Quick, ipPort, foreground and the rest are ignored.
        if (!super.isSame(extension)) {
            return false;
        }
        if (!(extension instanceof LoginEventExtension)) {
            return false;
        }
        LoginEventExtension another = (LoginEventExtension) extension;
        return another.mixLink == mixLink && another.dnsResolverType == dnsResolverType;
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Reads in exactly the order writeToParcel writes, base fields first; a change to either
        // side must be matched on the other.
        super.readFromParcel(source);
        this.mixLink = source.readInt() == 1;
        int intQuick = source.readInt();
        // A -1 (or any other value) leaves quick as it was instead of clearing it; dualStack below
        // works the same way.
        if (intQuick == 0) {
            setQuick(false);
        } else if (intQuick == 1) {
            setQuick(true);
        }
        String ipPort = source.readString();
        // The marker text NULL, written for a null ipPort, is skipped so the field stays unset.
        if (!TextUtils.equals(ipPort, "NULL")) {
            setIpPort(ipPort);
        }
        int intDualStack = source.readInt();
        if (intDualStack == 0) {
            setDualStack(false);
        } else if (intDualStack == 1) {
            setDualStack(true);
        }
        int intForeground = source.readInt();
        // Only -1 resets foreground to null; an unknown code leaves the current value.
        switch (intForeground) {
            case -1:
                this.foreground = null;
                break;
            case 0:
                this.foreground = Boolean.FALSE;
                break;
            case 1:
                this.foreground = Boolean.TRUE;
                break;
        }
        cryptoSuite = source.readString();
        tcpFailedReason = source.readString();
        dnsResolverType = source.readInt();
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("mixlink", mixLink);
        if (quick != null) {
            map.put("quick", quick);
        }
        if (ipPort != null) {
            map.put("ip_port", ipPort);
        }
        if (dualStack != null) {
            map.put("dual_stack", dualStack);
        }
        if (foreground != null) {
            map.put("foreground", foreground);
        }
        if (!TextUtils.isEmpty(cryptoSuite)) {
            map.put("crypto_suite", cryptoSuite);
        }
        if (!TextUtils.isEmpty(tcpFailedReason)) {
            map.put("tcp_failed_reason", tcpFailedReason);
        }
        map.put("dns_resolver", dnsResolverType);
        return map;
    }

    @Override
    public String toString() {
        return "LoginEventExtension{" +
                "code=" + getCode() +
                ", operationType='" + getOperationType() + '\'' +
                ", target='" + getTarget() + '\'' +
                ", description='" + getDescription() + '\'' +
                ", netType=" + getNetType() +
                ", netConnect=" + getNetConnect() +
                ", netCapabilityValidated=" + getNetCapabilityValidated() +
                ", netCapabilityInternet=" + getNetCapabilityValidated() +
                ", cryptoSuite='" + cryptoSuite + '\'' +
                ", mixLink=" + mixLink +
                ", quick=" + quick +
                ", ipPort='" + ipPort + '\'' +
                ", dualStack=" + dualStack +
                ", isForeground=" + foreground +
                ", tcpFailedReason='" + tcpFailedReason + '\'' +
                ", dnsResolverType=" + dnsResolverType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then these in the order readFromParcel expects; nullable booleans
        // become -1, 0 or 1, and a null ipPort becomes the text NULL.
        super.writeToParcel(dest, flags);
        dest.writeInt(mixLink ? 1 : 0);
        if (quick != null) {
            dest.writeInt(quick ? 1 : 0);
        } else {
            dest.writeInt(-1);
        }
        if (ipPort == null) {
            dest.writeString("NULL");
        } else {
            dest.writeString(ipPort);
        }
        if (dualStack != null) {
            dest.writeInt(dualStack ? 1 : 0);
        } else {
            dest.writeInt(-1);
        }
        if (foreground == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(Boolean.TRUE.equals(foreground) ? 1 : 0);
        }
        dest.writeString(cryptoSuite);
        dest.writeString(tcpFailedReason);
        dest.writeInt(dnsResolverType);
    }

    /**
     * Fills every field from the parcel after the no-argument base constructor, so unlike the
     * other constructors it neither reads the multi-link setting nor attaches durations.
     */
    protected LoginEventExtension(Parcel in) {
        super();
        readFromParcel(in);
    }

    public static final Parcelable.Creator<LoginEventExtension> CREATOR = new Parcelable.Creator<LoginEventExtension>() {
        @Override
        public LoginEventExtension createFromParcel(Parcel source) {
            return new LoginEventExtension(source);
        }

        @Override
        public LoginEventExtension[] newArray(int size) {
            return new LoginEventExtension[size];
        }
    };

    /**
     * Used by createAuto; like the full constructor, it reads the multi-link setting and attaches
     * durations once.
     */
    private LoginEventExtension() {
        super();
        mixLink = SdkContext.isMixLinkEnabled();
        autoAttachFgBgDuration();
    }
}
