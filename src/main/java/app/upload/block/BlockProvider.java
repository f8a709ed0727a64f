/*
 * Contract for building the next THFileBlock for a given THFileInfo.
 */
package app.upload.block;

import com.netease.thunderuploader.bean.THFileBlock;
import com.netease.thunderuploader.bean.THFileInfo;

public interface BlockProvider {
	THFileBlock createBlock(THFileInfo fileInfo);
}
