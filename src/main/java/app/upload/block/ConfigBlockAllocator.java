/*
 * Sizes blocks from the UploadConfig singleton: files at or below its small-file threshold get the
 * small chunk size, and larger ones get the large size.
 */
package app.upload.block;

import com.netease.thunderuploader.bean.THFileInfo;

import app.upload.UploadConfig;

public class ConfigBlockAllocator extends BlockAllocator {
	@Override
	protected long chooseBlockSize(THFileInfo fileInfo) {
		return fileInfo.getFileSize() <= UploadConfig.getInstance().getSmallFileSize() ?
				UploadConfig.getInstance().getChunkSizeForSmall() :
				UploadConfig.getInstance().getChunkSizeForLarge();
	}
}
