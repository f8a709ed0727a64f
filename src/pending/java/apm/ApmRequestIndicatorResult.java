/*
 * Summarises a list of request snapshots. It counts successes and failures once at construction,
 * then on demand computes a failure rate and averages over successful snapshots through a shared
 * predicate-and-value helper. toJsonObject and toString expose these figures. The counts are not
 * updated if the list changes later.
 */
package apm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.func.NFunc1R;
import com.netease.android.extension.func.NFunc2;

import java.util.List;

import org.json.JSONObject;

import net.calnovan.CollectionUtil;
import net.calnovan.ServiceConstants;

public class ApmRequestIndicatorResult {

    /**
     * Stored as passed in, not copied.
     */
    private List<RequestSnapshot> requestSnapshots;
    /**
     * 请求数量
     */
    private int requestCount;
    /**
     * 失败的请求数量, 方便算失败率
     */
    private int failRequestCount;
    /**
     * 成功的请求数量
     */
    private int successRequestCount;

    public ApmRequestIndicatorResult(@NonNull List<RequestSnapshot> snapshots) {
        requestSnapshots = snapshots;
        countRequests();
    }

    /**
     * 共同的map和sum算法
     *
     * @param predicate getter函数, 如果返回true, 表示这个参数启用, 参与sum计算
     * @param valueOf   代表取出某个值的函数
     */
    private float averageOf(NFunc1R<RequestSnapshot, Boolean> predicate, NFunc1R<RequestSnapshot, Float> valueOf) {
        // No snapshots give -1, while snapshots that all fail the predicate give 0, so callers can
        // tell an empty window from an all-failed one. A null predicate result counts as false.
        // Example: three snapshots, two of them passing with values 10 and 30, give 40 / 2 = 20.
        if (requestCount <= 0) {
            return -1;
        }
        float sum = 0.0f;
        int validCount = 0;
        for (RequestSnapshot snapshot : requestSnapshots) {
            Boolean record = predicate.call(snapshot);
            if (record != null && record) {
                sum += valueOf.call(snapshot);
                validCount++;
            }
        }
        return validCount > 0 ? sum * 1f / validCount : 0;
    }

    /**
     * 算一些平均值, 只统计成功的请求
     */
    private float averageOfSuccessful(NFunc1R<RequestSnapshot, Float> valueOf) {
        return averageOf(new NFunc1R<RequestSnapshot, Boolean>() {
            @Override
            public Boolean call(RequestSnapshot snapshot) {
                return snapshot.isSuccess();
            }
        }, valueOf);
    }

    /**
     * 统计失败, 成功的请求数量
     */
    private void countRequests() {
        // Each snapshot adds to exactly one of the success and fail counts, so requestCount always
        // equals their sum and also the list size at construction. The index argument is ignored.
        CollectionUtil.forEachIndexed(requestSnapshots, new NFunc2<RequestSnapshot, Integer>() {
            @Override
            public void call(RequestSnapshot requestSnapshot, Integer integer) {
                requestCount++;
                if (requestSnapshot.isSuccess()) {
                    successRequestCount++;
                } else {
                    failRequestCount++;
                }
            }
        });
    }

    public float calcAverageReceiveThroughput2() {
        return averageOfSuccessful(new NFunc1R<RequestSnapshot, Float>() {
            @Override
            public Float call(RequestSnapshot snapshot) {
                return snapshot.getReceiveThroughput2();
            }
        });
    }

    /**
     * @return 平均RTT指标. 5s内的
     */
    public float calcAverageRtt2() {
        // Averages each successful snapshot's totalTime, not its rtt field.
        return averageOfSuccessful(new NFunc1R<RequestSnapshot, Float>() {
            @Override
            public Float call(RequestSnapshot snapshot) {
                return snapshot.getTotalTime() * 1f;
            }
        });
    }

    public float calcAverageSendThroughput2() {
        return averageOfSuccessful(new NFunc1R<RequestSnapshot, Float>() {
            @Override
            public Float call(RequestSnapshot snapshot) {
                return snapshot.getSendThroughput2();
            }
        });
    }

    /**
     * 平均的速度指标. 5s内的
     */
    public float calcAverageSpeed2() {
        return averageOfSuccessful(new NFunc1R<RequestSnapshot, Float>() {
            @Override
            public Float call(RequestSnapshot snapshot) {
                return snapshot.getSpeed();
            }
        });
    }

    /**
     * @return 失败率. 5s内的
     */
    public float calcFailRate2() {
        // Divides by all requests, failed or not: 1 failure among 4 requests gives 0.25, and no
        // requests give 0.
        return requestCount > 0 ? failRequestCount * 1f / requestCount : 0;
    }

    @Nullable
    public RequestSnapshot getLastSnapshot() {
        // requestCount equals the list size, so this index picks the last element.
        return requestCount > 0 ? requestSnapshots.get(requestCount - 1) : null;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestCount", getRequestCount());

            RequestSnapshot lastSnapshot = getLastSnapshot();
            // Stays null when there is no snapshot; org.json's put removes the key for a null
            // value, so lastAPMRequest is then absent.
            JSONObject jsonRequest = null;
            if (lastSnapshot != null) {
                jsonRequest = new JSONObject();
                jsonRequest.put("isSuccess", lastSnapshot.isSuccess());
                jsonRequest.put("speed", lastSnapshot.getSpeed());
            }
            json.put("lastAPMRequest", jsonRequest);

            json.put("failRate", calcFailRate2());
            // averageRtt is -1 when there are no requests.
            json.put("averageRtt", calcAverageRtt2());
        } catch (Throwable e) {
            // Any failure is logged, and the keys written so far stay in the returned object.
            ServiceConstants.logger.e("[APMRequestIndicatorResult]toDetectionPath, error: ", e);
        }

        return json;
    }

    @Override
    public String toString() {
        // Calls every calc method, so each call recomputes the averages over the whole list.
        return "APMRequestIndicatorResult{" +
                "requestCount=" + requestCount +
                ", failRequestCount=" + failRequestCount +
                ", successRequestCount=" + successRequestCount +
                ", requestSnapshots=" + requestSnapshots +
                "  ----------  " +
                ", calcFailRate()=" + calcFailRate2() +
                ", calcAverageRtt()=" + calcAverageRtt2() +
                ", calcAverageSpeed()=" + calcAverageSpeed2() +
                ", calcAverageSendThroughput()=" + calcAverageSendThroughput2() +
                ", calcAverageReceiveThroughput()=" + calcAverageReceiveThroughput2() +
                '}';
    }
}
