/*
 * Shows a comment list inside a reader detail screen and runs an inline list video player for
 * comments that carry video. Values read in onArgumentsRead configure the list adapter and the
 * loader when the base class creates them. The player is built lazily by getListVideoManager once
 * the view and recycler exist, attached in onListReady, paused and resumed with the fragment, and
 * destroyed with the view. Cache-provider events either reload the list or stop playback, and a
 * drawer listener added in onViewCreated and removed in onPreDestroy stops voice playback when the
 * drawer opens.
 */
package com.netease.community.modules.comment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import newslist.DalveTixHandler;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.ReaderDetailFragment;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.community.modules.video.VideoFrom;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.community.view.NtesDrawerLayout;
import com.netease.community.view.ProfileDrawerController;
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.Support;

import app.player.PlayerFacade;
import app.player.factory.PlayerFactoryProvider;
import app.player.factory.PlayerRegistry;

import app.video.model.PlayerViewBuilder;
import app.video.model.VideoItem;
import app.video.model.VideoPlayer;

import app.R;

import app.theme.ThemeSetter;
import app.touch.ViewUtils;
import app.card.holder.BaseViewHolder;
import app.comment3.CommentListAdapter;
import app.comment3.CommentListLoader;

import comment.binder.CommentItemBinder;
import comment.binder.CommentItemHolder;
import comment.binder.CommentSubItemHolder;
import news.convert.NewsItemConverter;
import wrapper.HeaderShadeDecoration;

import java.util.List;

public class CommentListFragment extends BaseCommentListFragment {
    private IDetailBean detailBean;
    private ProfileDrawerController drawerHolder;

    @Nullable
    private View spaceView;
    private DalveTixHandler commentHelper;


    /**
     * Last visibility passed to listHelper, so repeated calls with the same value are not
     * forwarded again.
     */
    private boolean userVisible2 = false;

    /**
     * The argument values from here through anonymous are stored by onArgumentsRead and handed to
     * the adapter in onLoaderCreated.
     */
    private int syncRecGuideFlag;
    private int commentPraiseCount;
    private String topCommentBizType;
    private int commentSupportTagIndex;
    private boolean anonymous;

    /**
     * Created in onViewCreated and left disabled; it only receives theme updates.
     */
    @Nullable
    private HeaderShadeDecoration recyclerHelper;
    /**
     * Null until getListVideoManager builds it and again after onViewDestroyed; methods that read
     * the field directly do nothing while it is null.
     */
    @Nullable
    private VideoPlayer listVideoManager;

    public void setUserVisible(boolean visible) {
        // Calls made before listHelper exists are dropped without recording the value, so a later
        // call with the same value is still forwarded.
        if (listHelper == null) return;
        if (visible != userVisible2) {
            userVisible2 = visible;
            listHelper.onVisibilityChanged(userVisible2);
        }
    }

    public void setDrawerHolder(ProfileDrawerController drawerHolder) {
        this.drawerHolder = drawerHolder;
    }

    @Override
    public void onItemChildEvent(BaseViewHolder<IListBean> holder, Object bean, int type) {
        // Only child event types 1001 and 1010 open the comment's video; all other types are
        // ignored.
        if (type == 1001 || type == 1010) {
            if (bean instanceof CommentItemBean) {
                playVideoFromComment(holder, (CommentItemBean) bean);
            }
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter option, View nightModeOverlay) {
        super.onApplyTheme(option, nightModeOverlay);
        if (recyclerHelper != null) {
            recyclerHelper.updateTheme();
        }
    }

    @Override
    protected IDetailBean getDetailBean() {
        return detailBean;
    }

    @Override
    protected void openCommentDetail(CommentItemBean bean) {
        // TextUtils.equals tolerates null, so a null or unmatched contentType falls through to the
        // last label.
        if (TextUtils.equals("scoreObjRank", contentType)) {
            CommentItemBinder.openCommentDetail(this.getContext(), bean, "\u699c\u5355\u8be6\u60c5\u9875");
        } else if (TextUtils.equals("scoreObj", contentType)) {
            CommentItemBinder.openCommentDetail(this.getContext(), bean, "\u8bc4\u5206\u5bf9\u8c61\u8be6\u60c5\u9875");
        } else {
            CommentItemBinder.openCommentDetail(this.getContext(), bean, "\u8bc4\u8bba\u5217\u8868");
        }
    }

    @Override
    protected void onRegisterListeners() {
        // Must stay paired with onUnregisterListeners, using the same keys and the same listener
        // object, or the listener stays registered.
        Support.getInstance().getCacheProvider().addListener("key_list_video_remove", eventListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_setting_change", eventListener);
    }

    @Override
    protected void onUnregisterListeners() {
        Support.getInstance().getCacheProvider().removeListener("key_list_video_remove", eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_setting_change", eventListener);
    }

    @Override
    protected void onViewDestroyed() {
        if (listVideoManager != null) {
            listVideoManager.onDestroy();
            // Clearing the field lets getListVideoManager build a fresh player if the view is
            // created again.
            listVideoManager = null;
        }
    }

    @Override
    protected void onPreDestroy() {
        if (drawerHolder != null && drawerHolder.getDrawerLayout() != null) {
            drawerHolder.getDrawerLayout().removeDrawerListener(drawerStateListener);
        }

        // Registration in getListVideoManager uses the commentType suffix; here the entries for
        // suffixes 0 and 1 are removed.
        PlayerRegistry.remove("ReaderDetailChildFragment_" + 0);
        PlayerRegistry.remove("ReaderDetailChildFragment_" + 1);
    }

    @Override
    protected void onOtherEvent(String event, int action, int type, Object obj) {
        if ("key_comment_setting_change".equals(event) && obj instanceof String) {
            // Reloads only when the changed setting belongs to this list, matched by the String
            // payload against recommendId.
            if (TextUtils.equals(obj.toString(), recommendId)) {
                requestData(true);
            }
        } else if ("key_list_video_remove".equals(event)) {
            // video remove from list
            if (listVideoManager != null) {
                // Stops playback but keeps the player, so it can be reused without being rebuilt.
                listVideoManager.stop();
            }
        }
    }

    @Override
    protected void onManagerCreated(CommentListLoader manager) {
        // recommendId is passed as the content title and contentType as the source id.
        manager.setContentTitle(recommendId)
                .setSourceId(contentType)
                .setScoreObjInfo(scoreObjInfo);
    }

    /**
     * Stays null unless the arguments carry a ScoreObjInfoBean.
     */
    private ScoreObjInfoBean scoreObjInfo;

    @Override
    protected boolean checkLoadCondition(boolean finished, boolean isEmpty, List<IListBean> result) {
        // A load is rejected only when it finished empty and the result is empty too. Example:
        // finished true, isEmpty true, empty result gives false; the same flags with a one-item
        // result give true.
        return !(finished && isEmpty) || !DataUtils.isEmpty(result);
    }

    @Override
    protected void onListReady() {
        // getListVideoManager may create the player here; without a view or recycler nothing is
        // attached and no overlay listener is set.
        if (getRecyclerView() == null || getListVideoManager() == null) return;

        getListVideoManager().attachView(getRecyclerView());
        getListVideoManager().getOverlay().setMuted(true);
        getListVideoManager().getOverlay().show();
        // The field is non-null at this point because getListVideoManager just assigned it.
        listVideoManager.getOverlay().setListener(new VideoPlayer.PlayerOverlay.OverlayListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public boolean onItemChanged(VideoItem playable) {
                // While the player registered as "ReaderDetailFragment" is playing, the list
                // player refuses the item change; otherwise it accepts only the item it already
                // holds as current.
                VideoPlayer videoPlayer = PlayerRegistry.get("ReaderDetailFragment");
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    return false;
                }
                return getListVideoManager().isCurrent(playable);
            }
        });
    }

    private VideoPlayer getListVideoManager() {
        // Built at most once per view. The registry key is the prefix plus commentType, so
        // commentType 1 gives "ReaderDetailChildFragment_1".
        if (listVideoManager == null && getView() != null && getRecyclerView() != null) {
            listVideoManager = PlayerFacade.createListVideoController(new PlayerViewBuilder(getRecyclerView(), this)
                    .setContainer((ViewGroup) getView().findViewById(R.id.reader_detail_child_video_attach_view))
                    .setControllerFactory(new PlayerFactoryProvider())
                    .setVideoListener(this::onListVideoEvent));
            PlayerRegistry.register("ReaderDetailChildFragment_" + commentType, listVideoManager);
        }
        return listVideoManager;
    }

    private void playVideoFromComment(BaseViewHolder holder, CommentItemBean comment) {
        VideoPlayer videoWrapper = listVideoManager;
        // Never creates the player; if onListReady has not built it, the tap does nothing.
        if (videoWrapper == null || videoWrapper.getPlayer() == null || comment == null) {
            return;
        }

        View startView = holder.findView(R.id.geng_icon);

        // Holds the left, top, right and bottom screen edges of the icon; all four stay 0 when the
        // holder has no such view.
        int[] loca = new int[4];
        if (startView != null) {
            loca[0] = ViewUtils.getLeftOnScreen(startView);
            loca[1] = ViewUtils.getTopOnScreen(startView);
            loca[2] = ViewUtils.getRightOnScreen(startView);
            loca[3] = ViewUtils.getBottomOnScreen(startView);
        }

        NewsItemBean newsBean = NewsItemConverter.fromComment(comment);
        // Relies on the converted bean carrying video info for a comment that raised a video
        // event.
        String vid = newsBean.getVideoInfo().getVid();
        // The video page keeps playing through the transition only when the list player is already
        // on the same video, and the last argument tells it whether the video is cached. For
        // recommendId "abc" and commentId "42" the post id becomes "abc_42".
        VideoNavigator.startVideoActivity(getActivity(), new VideoPageParams(vid)
                        .animStartLocation(loca)
                        .playingWhenTransition(listVideoManager.isSameUrl(vid))
                        .newsData(newsBean)
                        .docId(comment.getRecommendId())
                        .postId(comment.getRecommendId() + "_" + comment.getCommentId())
                        .from(VideoFrom.Comment, "")
                        .bizType(3),
                listVideoManager.isCached(vid));
    }

    private final NtesDrawerLayout.DrawerListenerAdapter drawerStateListener = new NtesDrawerLayout.DrawerListenerAdapter() {
        @Override
        public void onDrawerStateChanged(@NonNull View drawerView, @NonNull NtesDrawerLayout.DrawerState newState) {
            if (newState == NtesDrawerLayout.DrawerState.Open && getRecyclerView() != null) {
                // Only rows currently attached to the RecyclerView are scanned; any voice player
                // in them is stopped and reset when the drawer opens.
                for (int i = 0; i < getRecyclerView().getChildCount(); i++) {
                    View view = getRecyclerView().getChildAt(i);
                    if (view.findViewById(R.id.voice_play_comp) instanceof VoicePlayComp) {
                        ((VoicePlayComp) view.findViewById(R.id.voice_play_comp)).stopAndReset();
                    }
                }
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        // In full screen the back result comes from the player's muted state and the base handling
        // is skipped.
        if (listVideoManager != null && listVideoManager.isFullScreen()) {
            return listVideoManager.isMuted();
        }
        return super.onBackPressed();
    }

    private void clearVideoState() {
        // With no player, null is passed on, and setListVideoLoading ignores it.
        VideoItem item = listVideoManager == null ? null : listVideoManager.getPlayable();
        setListVideoLoading(item, false);
    }

    private void onListVideoEvent(ListVideoEvent event, Object data, VideoItem vid) {
        if (event == ListVideoEvent.VIDEO_LOADING_VISIBILITY_CHANGED) {
            // Only a payload equal to Boolean.TRUE counts as loading; null or any other value
            // clears the indicator.
            setListVideoLoading(vid, Boolean.TRUE.equals(data));
        } else if (event == ListVideoEvent.STOP) {
            clearVideoState();
        }
    }

    private void setListVideoLoading(VideoItem vid, boolean isLoading) {
        // Only the two comment holder types show a loading state; any other VideoItem is ignored.
        if (vid instanceof CommentItemHolder) {
            ((CommentItemHolder) vid).updateVideoPlayIcon(isLoading);
        } else if (vid instanceof CommentSubItemHolder) {
            ((CommentSubItemHolder) vid).updateVideoPlayIcon(isLoading);
        }
    }

    @Override
    public void onItemClick(BaseViewHolder<IListBean> holder, int position) {
        // A click consumed by the dalvetix handler skips the default item handling.
        if (commentHelper.onItemClick(holder, position)) {
            return;
        }
        super.onItemClick(holder, position);
    }

    @Override
    protected void onAtUserClick(AtUserInfo userInfo) {
        // The selected user is forwarded only when this fragment sits inside a
        // ReaderDetailFragment; otherwise it is dropped.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ReaderDetailFragment) {
            ((ReaderDetailFragment) parentFragment).onAtUserSelected(userInfo);
        }
    }

    @Override
    protected void onArgumentsRead(@NonNull Bundle args) {
        syncRecGuideFlag = args.getInt("syncRecGuideFlag", 0);
        commentPraiseCount = args.getInt("commentPraiseCount", 0);
        topCommentBizType = args.getString("topCommentBizType", "");
        // Without defaults, the missing keys give 0 and false.
        commentSupportTagIndex = args.getInt("commentSupportTagIndex");
        anonymous = args.getBoolean("isAnonymous");

        Object obj = args.getSerializable("recDetailInfo");
        if (obj instanceof IDetailBean) {
            detailBean = (IDetailBean) obj;
        }

        // The value is read and type-checked before it is kept, so a value of another type leaves
        // scoreObjInfo unchanged.
        obj = args.getSerializable("scoreObjInfo");
        if (obj instanceof ScoreObjInfoBean) {
            scoreObjInfo = (ScoreObjInfoBean) args.getSerializable("scoreObjInfo");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        // Built in onCreate so it exists before any item click reaches onItemClick.
        commentHelper = new DalveTixHandler(new DalveTixHandler.Builder()
                .setActivity(getActivity())
                .setContext(getContext())
                .setFragment(this)
                .setListener(new DalveTixHandler.BaseListenerConfig() {})
        );
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saved) {
        super.onViewCreated(view, saved);
        spaceView = view.findViewById(R.id.reader_detail_child_space);
        // The tag is the flag that showSpaceViewDelayed reads; it must stay a Boolean, because
        // that method casts it.
        spaceView.setTag(false);
        recyclerHelper = new HeaderShadeDecoration();
        recyclerHelper.attach(getRecyclerView());
        // Attached to the list but left off; only onApplyTheme touches it afterwards.
        recyclerHelper.setEnabled(false);
        if (drawerHolder != null && drawerHolder.getDrawerLayout() != null) {
            drawerHolder.getDrawerLayout().addDrawerListener(drawerStateListener);
        }
    }

    private void showSpaceViewDelayed() {
        if (spaceView == null) {
            return;
        }
        // The method goes on only while the tag is true, and flips it to false before posting, so
        // repeated scroll callbacks post at most one delayed show per true tag.
        boolean isHidden = (boolean) spaceView.getTag();
        if (!isHidden) {
            return;
        }
        spaceView.setTag(!isHidden);
        spaceView.removeCallbacks(null);
        // The view becomes visible 350 ms after posting, and the field is checked again when the
        // runnable runs.
        spaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (spaceView != null) {
                    spaceView.setVisibility(View.VISIBLE);
                }
            }
        }, 350);
    }

    @Override
    protected void onListScrolled(RecyclerView rv, int newState) {
        super.onListScrolled(rv, newState);
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // Does nothing unless the first visible position indexes into the adapter's items, for
            // example position 3 with at least 4 items.
            if (firstItemPos < 0 || getAdapter() == null
                    || DataUtils.isEmpty(getAdapter().getItems())
                    || firstItemPos >= getAdapter().getItems().size()) {
                return;
            }

            // When comments are closed the space hides at once; otherwise it is shown through the
            // delayed path.
            if (commentClose) {
                if (spaceView != null) {
                    spaceView.setVisibility(View.GONE);
                }
            } else {
                showSpaceViewDelayed();
            }
        }
    }

    @Override
    protected void onDataFiltered(List<IListBean> dst) {
        List<IListBean> currentData = getAdapter() == null ? null : getAdapter().getItems();
        if (dst == null || !DataUtils.valid(currentData)) {
            return;
        }

        // If the adapter already shows the loader's shared footer, it is removed from the incoming
        // data so the list does not gain it a second time.
        if (currentData.contains(CommentListLoader.footerBean)) {
            dst.remove(CommentListLoader.footerBean);
        }
    }

    @Override
    protected void onFragmentPaused() {
        // Pause and resume are forwarded only to an existing player; neither creates one.
        if (listVideoManager != null) {
            listVideoManager.onPause();
        }
    }

    @Override
    protected void onFragmentResumed() {
        if (listVideoManager != null) {
            listVideoManager.onResume();
        }
    }

    @Override
    protected void onLoaderCreated(CommentListAdapter loader) {
        // The stored argument values go to the adapter setters in this order, each setter taking
        // the value shown.
        loader.setWidth(syncRecGuideFlag)
                .setHeight(commentPraiseCount)
                .setTagId(topCommentBizType)
                .setSpacing(commentSupportTagIndex)
                .setShowFooter(anonymous);
    }

    @Override
    protected void loadFirstTime() {
        super.loadFirstTime();
        // listHelper is started only after the base first load has been triggered.
        if (listHelper != null) {
            listHelper.onStart();
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.biz_comment_fragment_layout;
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isUserVisibleHint) {
        super.onUserVisibleHintChanged(isUserVisibleHint);
        // Chat audio playback is stopped whenever the fragment stops being visible to the user.
        if (!isUserVisibleHint) {
            ChatAudioManager.Companion.getInstance().stopPlayback();
        }
    }
}
