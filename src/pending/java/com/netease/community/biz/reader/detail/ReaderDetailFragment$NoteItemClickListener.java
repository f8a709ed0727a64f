/*
 * Handles taps on items in the fragment's collection panel. It closes the panel, then routes the
 * tapped item. An item with collection info whose skip type is recVideo or recMusicPhotos opens in
 * the collection video player. Any other item opens as a reader detail, unless its recommend id
 * matches the content id of the bean this listener was built with. The fragment and that bean are
 * held in the two final fields.
 */
package com.netease.community.biz.reader.detail;

import android.text.TextUtils;
import android.view.View;

import com.netease.community.biz.collection.detail.note.NoteItemListener;
import com.netease.community.biz.AppRouter;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.video.VideoLauncher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ReaderDetailFragment$NoteItemClickListener implements NoteItemListener {
    final /* synthetic */ ReaderDetailBean val$detailBean;
    final /* synthetic */ ReaderDetailFragment this$0;

    ReaderDetailFragment$NoteItemClickListener(ReaderDetailFragment readerDetailFragment, ReaderDetailBean bean) {
        this.this$0 = readerDetailFragment;
        this.val$detailBean = bean;
    }

    @Override
    public void onNoteItemClick(@NotNull View view, @Nullable NewsItemBean newsItemBean) {
        // Dismissed before the null check, so any tap closes the panel, even one with no item.
        this.this$0.collectionPanel.dismiss();
        if (newsItemBean == null) {
            return;
        }
        if (newsItemBean.getCollectionInfo() != null && (TextUtils.equals("recVideo", newsItemBean.getSkipType()) || TextUtils.equals("recMusicPhotos", newsItemBean.getSkipType()))) {
            VideoLauncher.openCollectionVideo(this.this$0.getActivity(), newsItemBean, newsItemBean.getCollectionInfo().getCollectionId());
        } else if (!TextUtils.equals(newsItemBean.getRecommendId(), this.val$detailBean.getContentId())) {
            AppRouter.openReaderDetail(this.this$0.getContext(), newsItemBean.getRecommendId());
        }
    }
}
