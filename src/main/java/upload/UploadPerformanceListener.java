/*
 * Callback receiving a THUploadPerformance through onFileUploadPerformance.
 */
package upload;

import com.netease.thunderuploader.performance.THUploadPerformance;

public interface UploadPerformanceListener {

    void onFileUploadPerformance(THUploadPerformance performance);
}
