/*
 * Hands out a file's next block on demand, placing it right after the blocks already on the file
 * and sizing it by the subclass policy, capped by what remains. The block is not added to the
 * file's list here, so the caller must record it before the next call, or the same offset and
 * index come back.
 */
package app.upload.block;

import com.netease.thunderuploader.bean.THFileBlock;
import com.netease.thunderuploader.bean.THFileInfo;
import com.netease.thunderuploader.block.BlockStatus;

import app.upload.ThunderUtils;

public abstract class BlockAllocator implements BlockProvider {
	/**
	 * Static and non-final, so one change affects every allocator.
	 */
	static int blockCountLimit = 10000;

	@Override
	public THFileBlock createBlock(THFileInfo fileInfo) {
		long offset = calcBlockedSize(fileInfo);
		if (offset == -1) return null;

		long leftSize = calcRemainingSize(fileInfo);
		if (leftSize == 0) return null;

		THFileBlock fileBlock = new THFileBlock();
		int index = fileInfo.getBlocks().size() + 1;
		fileBlock.setBlockIndex(index);
		long chooseSize;
		// once the block limit is reached, the rest of the file goes into one block
		if (fileBlock.getBlockIndex() >= blockCountLimit) {
			chooseSize = leftSize;
		} else {
			chooseSize = chooseBlockSize(fileInfo);
		}
		// Example: a file of size 10 with blocks of 4 and 4 gives offset 8 and remaining 2, so a
		// chosen size of 4 yields a block of 2 marked as the end block.
		fileBlock.setBlockSize((int) Math.min(chooseSize, leftSize));
		fileBlock.setEndBlock(chooseSize >= leftSize);
		fileBlock.setOffset(offset);
		fileBlock.setStatus(BlockStatus.WAITING);
		return fileBlock;
	}


	private long calcRemainingSize(THFileInfo fileInfo) {
		if (fileInfo != null && fileInfo.getFileSize() != 0) {
			if (!ThunderUtils.isCollectionEmpty(fileInfo.getBlocks())) {
				long allocated = 0;
				for (THFileBlock b : fileInfo.getBlocks()) {
					allocated += b.getBlockSize();
				}
				return fileInfo.getFileSize() - allocated;
			} else {
				return fileInfo.getFileSize();
			}
		} else {
			return 0;
		}
	}

	private long calcBlockedSize(THFileInfo fileInfo) {
		if (fileInfo != null && fileInfo.getFileSize() != 0) {
			if (!ThunderUtils.isCollectionEmpty(fileInfo.getBlocks())) {
				long size = 0;
				for (THFileBlock b : fileInfo.getBlocks()) {
					size += b.getBlockSize();
				}
				return size;
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}

	protected abstract long chooseBlockSize(THFileInfo fileInfo);
}
