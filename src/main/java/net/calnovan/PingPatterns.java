/*
 * Holds the regular expressions that PingUtil uses to pull fields out of ping text output, each
 * wrapped in an NLazy whose factory compiles the pattern. The getters return the wrapper itself,
 * so callers call get() to reach the Pattern. Lookarounds are zero-width, so group() and group(1)
 * both return just the value: on "icmp_seq=1 ttl=55 time=12.3 ms" the seq, ttl and time patterns
 * yield "1", "55" and "12.3".
 */
package net.calnovan;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.usage.NLazy;

import java.util.regex.Pattern;

/**
 * Lazily compiled patterns for parsing ping output.
 */
public final class PingPatterns {

    private static final NLazy<Pattern> icmpSeqPattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            // The lookbehind accepts any single character after icmp_seq, so both "icmp_seq=3" and
            // "icmp_seq 3" yield 3.
            return Pattern.compile("(?<=icmp_seq.)(\\d+)");
        }
    });
    private static final NLazy<Pattern> ttlPattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            return Pattern.compile("(?<=ttl=)(\\d+)");
        }
    });
    private static final NLazy<Pattern> timePattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            return Pattern.compile("(?<=time=)(\\d+(\\.\\d+)?)");
        }
    });
    private static final NLazy<Pattern> devPattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            // Takes the text between "dev = " and " ms", e.g. "1.1/2.2/3.3/0.4", which parseRtt
            // then splits on '/'.
            return Pattern.compile("(?<=dev = )(.*)(?= ms)");
        }
    });
    private static final NLazy<Pattern> packetsPattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            return Pattern.compile("(\\d+)(?= packets transmitted)");
        }
    });
    private static final NLazy<Pattern> addressPattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            // Matches the first parenthesised token without spaces, because find() stops at the
            // earliest match; in "PING h (x) 56(84)" that token is "x".
            return Pattern.compile("(?<=\\()(\\S*)(?=\\))");
        }
    });
    private static final NLazy<Pattern> receivedPattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            return Pattern.compile("(?<=transmitted, )(\\d+)");
        }
    });
    private static final NLazy<Pattern> lossPattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            return Pattern.compile("(\\d+\\.*\\d*)(?=% packet loss)");
        }
    });
    private static final NLazy<Pattern> hostPattern = new NLazy<Pattern>(new NFunc0R<Pattern>() {
        @Override public Pattern call() {
            // Greedy up to the last " (" on the line. In "PING h (x) 56(84)" only the address has
            // a space before its parenthesis, so the result is "h".
            return Pattern.compile("(?<=PING )(.*)(?= \\()");
        }
    });

    public static NLazy<Pattern> getIcmpSeqPattern() {
        return icmpSeqPattern;
    }

    public static NLazy<Pattern> getAddressPattern() {
        return addressPattern;
    }

    public static NLazy<Pattern> getLossPattern() {
        return lossPattern;
    }

    public static NLazy<Pattern> getHostPattern() {
        return hostPattern;
    }

    public static NLazy<Pattern> getReceivedPattern() {
        return receivedPattern;
    }

    public static NLazy<Pattern> getDevPattern() {
        return devPattern;
    }

    public static NLazy<Pattern> getTimePattern() {
        return timePattern;
    }

    public static NLazy<Pattern> getPacketsPattern() {
        return packetsPattern;
    }

    public static NLazy<Pattern> getTtlPattern() {
        return ttlPattern;
    }
}
