package info;

import android.os.Build;

import com.netease.community.utils.context.ContextKey;

import app.debug.DebugInfoLogger;

/**
 * The CPU section of the context log: ABI and core count.
 */
public class CpuInfo extends DebugInfoLogger {

    @Override
    public void onInit() {
        put(ContextKey.Cpu.type, Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        put(ContextKey.Cpu.count, Runtime.getRuntime().availableProcessors());
    }

    @Override
    protected String getTag() {
        return ContextKey.Cpu.title.toString();
    }
}
