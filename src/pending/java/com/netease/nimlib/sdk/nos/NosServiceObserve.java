/*
 * Declares registration of observers for storage transfer events, with one method for progress and
 * one for status, each taking an observer and a register flag.
 */
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.apt.annotation.NIMService;
import com.netease.nimlib.service.ServiceMarker;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;

@ServiceMarker
@NIMService("\u7f51\u6613\u4e91\u5b58\u50a8\u670d\u52a1\u89c2\u5bdf\u8005")
public interface NosServiceObserve {
	void observeNosTransferProgress(Observer<NosTransferProgress> observer,
			boolean register);

	void observeNosTransferStatus(Observer<NosTransferInfo> observer, boolean register);
}
