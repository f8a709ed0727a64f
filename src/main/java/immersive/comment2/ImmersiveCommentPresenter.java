/*
 * Opens the comment bottom sheet and the collection list for the current item of an immersive feed
 * page. A comment sheet is built from the item's fields, plus deep-link targets from the page
 * params when requested, and is shown through the host's CommentModalBizImpl as sheet type 1. If
 * the page asks for comments at view time but the item is missing or under audit, a pending flag
 * defers the sheet to the next onLoadStart. The presenter registers itself as a toast-button
 * listener with CommentPublishManager only between onResume and onPause.
 */
package immersive.comment2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.collection.detail.note.NoteItemListener;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.video.VideoFrom;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.immersive.fragment.collection.BottomCollectionListFragment;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.view.BottomSheetFragment;

import app.reader3.ReaderCallbackHolder;
import comment.CommentStatus;
import comment.publish.CommentPublishChecker;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import video.comment.CommentModalBizImpl;

public class ImmersiveCommentPresenter extends BaseImmersivePresenter<Void> implements ImmersiveContract.LoadContract, CommentPublishChecker {
    /**
     * Set by onViewReady when comments were requested but could not open yet; consumed once by
     * onLoadStart.
     */
    private boolean pendingShowComment;

    public ImmersiveCommentPresenter(ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    private Bundle buildCommentArgs(NewsItemBean item) {
        Bundle bundle = new Bundle();
        // Both the recommend id and the content id come from the item's skip id.
        bundle.putString("recommendId", item.getSkipId());
        bundle.putString("contentId", item.getSkipId());
        bundle.putString("contentType", item.getSkipType());
        bundle.putLong("replyCount", item.getReplyCount());
        // The comment-closed flag is true only for the closed status.
        bundle.putBoolean("commentClose", item.getCommentStatus() == CommentStatus.CLOSED);
        bundle.putString("contentFrom", "immersive_comment");
        bundle.putInt("commentType", 1);
        bundle.putInt("contentScheduled", item.getScheduled());
        return bundle;
    }

    private void showComments(NewsItemBean item) {
        showCommentSheet(item, true, false);
    }

    /**
     * The callers differ. showComments and onLoadStart add page params without the keyboard.
     * canPublish omits page params. onLoadFinish omits page params and shows the keyboard only on
     * the first load.
     */
    private void showCommentSheet(@NonNull NewsItemBean item, boolean allowBundleParams, boolean showKeyboard) {
        Bundle bundle = buildCommentArgs(item);
        if (allowBundleParams) {
            // Adds the top-comment deep-link targets and the default tab index from the page
            // params.
            VideoPageParams pageParams = host.getPresenterBase().getParams();
            bundle.putString("topUserId", pageParams.getTopUserId());
            bundle.putString("action", pageParams.getActionType());
            bundle.putString("topCommentId", pageParams.getTopCommentId());
            bundle.putString("topReplyCommentId", pageParams.getTopReplyCommentId());
            bundle.putString("topRootCommentId", pageParams.getTopRootCommentId());
            bundle.putInt("default_page_index", pageParams.tabIndex);
        }
        final BottomSheetFragment fragment = ReaderCallbackHolder.getCallback().createBottomSheet(showKeyboard, item, item.isMine(), host);
        final CommentModalBizImpl commentBiz = host.getContract(CommentModalBizImpl.class);
        commentBiz.showBottomSheet(fragment, bundle, 1);
    }

    private boolean isAuditing(NewsItemBean item) {
        // True only for a non-null item whose audit status is "auditing" and that is not the
        // user's own.
        return item != null && TextUtils.equals(item.getAuditStatus(), "auditing") && !item.isMine();
    }

    @Override
    public void onLoadStart() {
        if (pendingShowComment) {
            // Cleared before posting, so repeated load starts queue at most one sheet.
            pendingShowComment = false;
            host.getRecyclerView2().post(new Runnable() {
                @Override
                public void run() {
                    // The item is read again when the post runs; if it is still null or auditing,
                    // the request is dropped because the flag is already cleared.
                    NewsItemBean item = host.getModel(NewsItemBean.class);
                    if (item != null && !isAuditing(item)) showCommentSheet(item, true, false);
                }
            });
        }
    }

    @Override
    public boolean canPublish(CommentPublishTaskInfo info) {
        final CommentModalBizImpl commentBiz = host.getContract(CommentModalBizImpl.class);
        // Opens a comment sheet only if none of type 1 is present. It returns true either way, so
        // publishing is never blocked here.
        if (!commentBiz.hasFragmentOfType(1)) {
            NewsItemBean item = host.getModel(NewsItemBean.class);
            if (item != null) showCommentSheet(item, false, false);
        }
        return true;
    }

    public void showCollectionList(View anchorView) {
        VideoPageParams pageParams = host.getPresenterBase().getParams();
        final NewsItemBean currentItem = host.getModel(NewsItemBean.class);
        CollectionInfoBean info = currentItem.collectionInfo;
        // Falls back to an empty string when the item has no collection info.
        String collectionId = "";
        if (info != null) {
            collectionId = info.getCollectionId();
        }
        final String finalCollectionId = collectionId;
        final BottomSheetFragment fragment = BottomCollectionListFragment.Companion.newInstance(anchorView.getContext(), finalCollectionId, currentItem.getDocid(), new NoteItemListener() {
            @Override
            public void onNoteItemClick(@NonNull View view, @Nullable NewsItemBean item) {
                if (item == null) return;

                // Video and music-photo items switch within the video flow; any other type opens
                // the reader detail page by recommend id.
                if (TextUtils.equals("recVideo", item.getSkipType()) || TextUtils.equals("recMusicPhotos", item.getSkipType())) {
                    // Clicking the item already showing changes nothing for these types, but the
                    // comment modal below is still dismissed.
                    if (!currentItem.getDocid().equals(item.getDocid())) {
                        // On a page opened from a collection, the presenter is rebound to the new
                        // item in place; otherwise a new collection page is opened.
                        if (pageParams != null && VideoFrom.COLLECTION.getFromId().equals(pageParams.fromId)) {
                            host.getPresenterBase().bindItem(item);
                        } else {
                            VideoNavigator.openCollection(host.getActivity(), item, finalCollectionId);
                        }
                    }
                } else {
                    AppRouter.openReaderDetail(view.getContext(), item.getRecommendId());
                }

                // After any non-null click, the comment modal is closed if it is showing.
                CommentModalBizImpl contract = host.getContract(CommentModalBizImpl.class);
                if (contract.isShowing()) {
                    contract.dismissDialog();
                }
            }
        });
        final CommentModalBizImpl commentBiz = host.getContract(CommentModalBizImpl.class);
        // Shown with no argument bundle, unlike the comment sheet.
        commentBiz.showBottomSheet(fragment, null, 1);
    }


    @Override
    public void onViewReady(@NonNull View view) {
        super.onViewReady(view);
        // Comments are wanted when the scroll-to-comment flag is set or the tab index is 2, and a
        // recycler view exists. Example: with tabIndex 2 and a current item that is not auditing,
        // the sheet is posted now; with no current item, pendingShowComment is set instead.
        if ((host.getPresenterBase().getParams().getScrollToComment() || (host.getPresenterBase().getParams().tabIndex == 2)) && host.getPresenterBase().getRecyclerView() != null) {
            final NewsItemBean currentItem = host.getContract(ImmersiveContract.DataContract.class).getCurrentItem();
            if (currentItem != null && !isAuditing(currentItem)) {
                host.getPresenterBase().getRecyclerView().post(() -> showComments(currentItem));
            } else {
                pendingShowComment = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
    }


    @Override
    public void onLoadFinish(IListBean data, boolean first) {
        // Any loaded NewsItemBean opens the sheet without page params; the keyboard opens only
        // when first is true.
        if (data instanceof NewsItemBean) showCommentSheet((NewsItemBean) data, false, first);
    }
}
