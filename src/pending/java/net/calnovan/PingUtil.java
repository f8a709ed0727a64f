/*
 * Runs a ping command as a separate process and turns its text output into a PingReport. ping()
 * executes the request's command once, keeps the raw text, and passes the same string to five
 * independent parsers: host, IP, per-reply lines, packet statistics and round-trip times. Each
 * parser scans the whole output with a pattern from PingPatterns. Errors are caught and logged
 * inside each parser, so one bad field does not stop the others.
 */
package net.calnovan;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import ping.PingReport;
import ping.PingRequest;
import ping.PingRttStats;
import ping.PingReply;
import ping.PingStatistics;

/**
 * Runs ping commands and parses their output.
 */
public final class PingUtil {

    /**
     * Returns the command's standard output, read until the process closes it, with every line
     * ending in '\n'. Returns null if starting or reading fails, and error output is not
     * collected.
     */
    @Nullable
    public static String execCommand(String command) {
        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("command : " + command);
        }
        Runtime runtime = null;
        Process process = null;
        InputStream is = null;
        BufferedReader reader = null;
        try {
            runtime = Runtime.getRuntime();
            // Runtime.exec splits the command on whitespace without a shell, so pipes or quoting
            // in the command are not interpreted.
            process = runtime.exec(command);
            is = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            if (ServiceConstants.logger.showLog()) {
                ServiceConstants.logger.e("[PingUtil]command, error:" + e.getMessage());
            }
        } finally {
            // The process is destroyed even after a full read, so nothing is left running if the
            // read stopped early on an exception.
            if (process != null) {
                process.destroy();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (ServiceConstants.logger.showLog()) {
                        ServiceConstants.logger.e("[PingUtil]command, close is, error:" + e.getMessage());
                    }
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    if (ServiceConstants.logger.showLog()) {
                        ServiceConstants.logger.e("[PingUtil]command, close reader, error:" + e.getMessage());
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns null for empty output or when no parenthesised token exists; otherwise returns the
     * first such token found anywhere in the text.
     */
    public static String parseIp(final String output) {
        if (StringUtil.isEmpty(output)) {
            return null;
        }
        try {
            Matcher matcher = PingPatterns.getAddressPattern().get().matcher(output);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            if (ServiceConstants.logger.showLog()) {
                ServiceConstants.logger.e("[PingUtil]getIPFromUrl, error:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Fields are set only when their pattern matches, so non-empty output without a summary still
     * yields a PingStatistics with nothing set. A number that fails to parse makes the whole
     * result null. For "4 packets transmitted, 3 received, 25% packet loss", transmitted is 4 and
     * received is 3.
     */
    public static PingStatistics parsePingStats(String output) {
        if (StringUtil.isEmpty(output)) {
            return null;
        }
        try {
            PingStatistics pingStatistics = new PingStatistics();
            Matcher matcher = PingPatterns.getPacketsPattern().get().matcher(output);
            if (matcher.find()) {
                pingStatistics.setTransmitted(Integer.parseInt(matcher.group()));
            }

            matcher = PingPatterns.getReceivedPattern().get().matcher(output);
            if (matcher.find()) {
                pingStatistics.setReceived(Integer.parseInt(matcher.group()));
            }

            matcher = PingPatterns.getLossPattern().get().matcher(output);
            if (matcher.find()) {
                // The percentage is divided by 100 at scale 3 with HALF_UP rounding. "25"
                // gives 0.250 and "33.3" gives 0.333. "33.33" would need four decimals, so it
                // is rounded to 0.333.
                pingStatistics.setLossRate(new BigDecimal(matcher.group())
                        .divide(BigDecimal.valueOf(100.0), 3, RoundingMode.HALF_UP).floatValue());
            }
            return pingStatistics;
        } catch (Exception e) {
            if (ServiceConstants.logger.showLog()) {
                ServiceConstants.logger.e("PingUtil:" + e.getMessage());
            }
        }
        return null;
    }

    public static List<PingReply> parseReplies(String output) {
        if (StringUtil.isEmpty(output)) {
            return null;
        }
        // Splitting "\n\n" gives no elements because trailing empty strings are dropped, so output
        // made only of newlines returns null.
        String[] lines = output.split("\n");
        if (lines.length == 0) {
            return null;
        }

        List<PingReply> replyList = new ArrayList<>();
        for (String line : lines) {
            line = line.trim();
            if (StringUtil.isEmpty(line)) {
                continue;
            }

            // Only reply lines carry icmp_seq; header, summary and blank lines are skipped.
            if (!line.contains("icmp_seq")) {
                continue;
            }

            PingReply reply = new PingReply();
            reply.setRawLine(line);
            // Each field is set only if found, so a line with icmp_seq but no ttl or time still
            // becomes a reply. A number that fails to parse, such as a seq too large for an int,
            // drops just that line.
            try {
                Matcher matcher = PingPatterns.getIcmpSeqPattern().get().matcher(line);
                if (matcher.find()) {
                    reply.setIcmpSeq(Integer.parseInt(matcher.group()));
                }
                matcher = PingPatterns.getTtlPattern().get().matcher(line);
                if (matcher.find()) {
                    reply.setTtl(Integer.parseInt(matcher.group()));
                }
                matcher = PingPatterns.getTimePattern().get().matcher(line);
                if (matcher.find()) {
                    reply.setTime(Double.parseDouble(matcher.group()));
                }
                replyList.add(reply);
            } catch (Exception e) {
                if (ServiceConstants.logger.showLog()) {
                    ServiceConstants.logger.e("PingUtil:" + e.getMessage());
                }
            }
        }
        // Returns an empty list, not null, when the output has no reply lines.
        return replyList;
    }

    public static PingRttStats parseRtt(String output) {
        if (StringUtil.isEmpty(output)) {
            return null;
        }
        try {
            Matcher m = PingPatterns.getDevPattern().get().matcher(output);
            if (m.find()) {
                // min/avg/max/mdev
                String result = m.group();
                // "rtt min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms" gives min 1.1, avg 2.2, max 3.3 and
                // mdev 0.4. Fewer than four parts or a non-number ends in the catch and returns
                // null.
                String[] spy = result.split("/");
                PingRttStats rttResult = new PingRttStats();
                rttResult.setMin(Double.parseDouble(spy[0]));
                rttResult.setAvg(Double.parseDouble(spy[1]));
                rttResult.setMax(Double.parseDouble(spy[2]));
                rttResult.setMdev(Double.parseDouble(spy[3]));
                return rttResult;
            }
        } catch (Exception e) {
            if (ServiceConstants.logger.showLog()) {
                ServiceConstants.logger.e("[PingUtil]getPingRttResult, error:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns null for empty output or a missing header line.
     */
    public static String parseHost(String output) {
        if (StringUtil.isEmpty(output)) {
            return null;
        }
        try {
            Matcher matcher = PingPatterns.getHostPattern().get().matcher(output);
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Exception e) {
            if (ServiceConstants.logger.showLog()) {
                ServiceConstants.logger.e("PingUtil:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * A null output from execCommand is stored as the raw output and passed to every parser as is.
     * The target is copied from the request, not parsed from the output.
     */
    public static PingReport ping(PingRequest request) {
        String output = PingUtil.execCommand(request.getCommand());
        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("[PingUtil]ping: " + output);
        }
        PingReport report = new PingReport();
        report.setRawOutput(output);
        report.setTarget(request.getTarget());
        report.setHost(PingUtil.parseHost(output));
        report.setIp(PingUtil.parseIp(output));
        report.setReplies(PingUtil.parseReplies(output));
        report.setStatistics(PingUtil.parsePingStats(output));
        report.setRttStats(PingUtil.parseRtt(output));
        return report;
    }

}
