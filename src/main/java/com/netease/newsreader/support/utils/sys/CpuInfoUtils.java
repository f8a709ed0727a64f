package com.netease.newsreader.support.utils.sys;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU and memory facts read from the build and /proc.
 */
public class CpuInfoUtils {

    /**
     * The hardware name, or the first supported ABI when the build gives none.
     */
    public static String getCpuType() {
        if (Build.HARDWARE != null && !Build.HARDWARE.isEmpty()) {
            return Build.HARDWARE;
        }
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * Total memory in kB from /proc/meminfo ("MemTotal:"), or 0 when it can't be read.
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String digits = line.replaceAll("[^0-9]", "");
                    return digits.isEmpty() ? 0L : Long.parseLong(digits);
                }
            }
        } catch (Exception e) {
            return 0L;
        }
        return 0L;
    }
}
