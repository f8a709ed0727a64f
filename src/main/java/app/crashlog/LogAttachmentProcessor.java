package app.crashlog;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.community.utils.context.ContextInfo;

import io.sentry.Attachment;
import io.sentry.EventProcessor;
import io.sentry.Hint;
import io.sentry.SentryEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.io.FileUtil;
import app.log.NetLogHelper;
import app.sysinfo.SystemUtils2;

import cache.DiskCache2;

/**
 * Attaches a zip of the exported logs and context info to Sentry events that carry an exception.
 */
public class LogAttachmentProcessor implements EventProcessor {

    @Nullable
    @Override
    public SentryEvent process(final @NotNull SentryEvent event, final @NotNull Hint hint) {
        if ( event.isErrored()) {
            //发生异常事件时，打包log文件并存放在缓存中，获取其文件位置并用过hint添加到sentry上
            String logPath = NTLog.exportLogFile();
            String clientPath = NetLogHelper.exportLogFile();
            String virtualId = SystemUtils2.getDeviceId();
            // The process id is used in the name, falling back to the process tag when the id is
            // empty. The cache file name also carries a random id, so each event has its own zip.
            final String fileName = "clientlog_" + (TextUtils.isEmpty(virtualId) ? SystemUtils2.getFallbackDeviceId() : virtualId) + ".zip";

            File logFile = new File(DiskCache2.getDefaultCacheDir(), UUID.randomUUID() + "_" + fileName);
            //加上了上下文文件：流程信息
            ArrayList<String> logs = new ArrayList<>();
            logs.add(logPath);
            logs.add(clientPath);
            logs.add(ContextInfo.getInstance().export());
            FileUtil.zipPaths(logs, logFile);

            // The attachment refers to the file path, so the zip must still exist when the event
            // is sent.
            hint.addAttachment(new Attachment(logFile.getAbsolutePath(), fileName));
        }

        // Defers to the default processing after the attachment is added.
        return EventProcessor.super.process(event, hint);
    }
}
