/*
 * Binds the top card of a reader detail list: the base layout, a subclass content area inflated
 * into a ViewStub, an optional game panel, and the recommendation and viewpoint text handed to
 * ReaderDetailRecHelper. Construction inflates the content area once. Each setData2 call binds the
 * panel for items whose skip type is "elreVan", then rebinds the shared text views. The panel card
 * opens the game's skip URL, while its button leads into PublishFlowManager once the profile's
 * game config gates allow it. The ActionCallback set through setListener receives share and search
 * from the text-selection menu.
 */
package app.reader2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.netease.cm.core.Core;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.reader.detail.views.ReaderDetailCompView;
import com.netease.community.modules.card.card_api.bean.GameInfo;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.callback3.ActionCallback;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import datasource.TextFieldSource;

import analytics.GalaxyReporter;

import glide.mediastore.ImageSession;

import ui.holder.ListItemHolder;

/**
 * Header holder for reader detail. Subclasses supply the content layout, and a make-same panel is
 * added for "elreVan" items.
 */
public class ReaderDetailHeaderItem extends ListItemHolder<ReaderDetailBean> {
    /**
     * Inflated lazily on the first "elreVan" bind and reused on later binds of this holder.
     */
    private View makeSameView;
    /**
     * Set only when getLayoutId() is positive.
     */
    private ReaderDetailCompView compView;
    private ActionCallback listener;

    /**
     * initCustomArea runs before any subclass constructor body or field initializer. A subclass
     * override of getLayoutId() is therefore called before that subclass's fields are set and must
     * not read them.
     */
    public ReaderDetailHeaderItem(ImageSession imageSession, ViewGroup parent, TextFieldSource<ReaderDetailBean> source, String from) {
        super(imageSession, parent, AppLayouts.biz_reader_detail_header_base_item, source);
        initCustomArea();
    }

    // Subclasses supply the content layout
    @LayoutRes
    protected int getLayoutId() {
        throw null;
    }

    /**
     * Without a skip URL, the card is made non-clickable and the title loses its trailing arrow.
     * Cover, title and description are set only when the game supplies them.
     */
    private void bindMakeSame(View expertDetailRecView, ReaderDetailBean data) {
        GameInfo gameInfo = data.getGameInfo();
        String skipUrl;
        if (gameInfo != null) {
            // 点击整个View跳转
            skipUrl = gameInfo.getSkipUrl();
        } else {
            skipUrl = null;
        }
        if (!TextUtils.isEmpty(skipUrl)) {
            expertDetailRecView.setOnClickListener(v -> onGameClick(skipUrl, data, v));
        } else {
            expertDetailRecView.setOnClickListener(null);
            expertDetailRecView.setClickable(false);
        }
        // An exposure event is reported on every bind that carries game info, not once per item.
        if (gameInfo != null) {
            // 上报游戏广场分发面板曝光
            GalaxyReporter.reportEntryShowWithFrom("互动内容广场",
                    gameInfo.getGameId(), data.getRefreshId(), data.getSkipType(), data.getContentId());
        }
        NTESImageView2 coverView = expertDetailRecView.findViewById(ViewIds.make_same_cover);
        if (coverView != null) {
            if (gameInfo != null && gameInfo.getCoverInfo() != null) {
                coverView.loadImage(gameInfo.getCoverInfo().url);
            }
        }

        MyTextView titleView = expertDetailRecView.findViewById(ViewIds.make_same_title);
        if (titleView != null) {
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    TextUtils.isEmpty(skipUrl) ? 0 : DrawableIds.biz_game_title_arrow, 0);

            if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getTitle())) {
                titleView.setText(gameInfo.getTitle());
            }
        }

        TextView descView = (MyTextView) expertDetailRecView.findViewById(ViewIds.make_same_desc);
        if (descView != null) {
            if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getDesc())) {
                descView.setText(gameInfo.getDesc());
            }
        }
        View makeSameView = expertDetailRecView.findViewById(ViewIds.make_same_btn);
        if (makeSameView != null) {
            // The button is wired even when gameInfo is null; in that case onMakeSameClick can
            // only show gate toasts or do nothing.
            makeSameView.setOnClickListener(v -> onMakeSameClick(gameInfo, data, v));
        }
    }

    /**
     * A non-positive layout id leaves the stub uninflated and compView null.
     */
    @SuppressLint("ResourceType")
    private void initCustomArea() {
        //初始化具体文章item的内容布局
        if (getLayoutId() > 0) {
            ViewStub stub = (ViewStub) findView(ViewIds.custom_area);
            stub.setLayoutResource(getLayoutId());
            stub.inflate();
            compView = (ReaderDetailCompView) findView(ViewIds.reader_detail_comp_view);
        }
    }

    private void onGameClick(String skipUrl, ReaderDetailBean data, View v) {
        // 上报游戏广场入口点击
        GalaxyReporter.reportEntryClickWithFrom("互动内容广场", skipUrl,
                data.getRefreshId(), data.getSkipType(), data.getContentId());
        AppRouter.openUrl(getContext2(), skipUrl);
    }

    /**
     * Gates are checked in order and the first hit wins. A missing config does nothing; then
     * disabled, generating and limited each show their own toast. Only when all gates pass and
     * gameInfo exists is the click reported and the game editor opened. For example, a config that
     * is enabled and generating shows only the generating toast.
     */
    private void onMakeSameClick(GameInfo gameInfo, ReaderDetailBean data, View v) {
        if (ProfileManager.INSTANCE.getProfile().getGameConfig() == null) {
            return;
        }
        if (!ProfileManager.INSTANCE.getProfile().getGameConfig().isEnabled()) {
            //当前不允许发布，显示提示信息
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_game_generate_disable_tip);
        } else if (ProfileManager.INSTANCE.getProfile().getGameConfig().isGenerating()) {
            //当前正在生成中，提示用户等待
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_game_generating_tip);
        } else if (ProfileManager.INSTANCE.getProfile().getGameConfig().isLimited()) {
            //当前达到数量上限，需要减少数量后再次尝试
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_game_generate_limit_tip);
        } else if (gameInfo != null) {
            // 上报发布页入口点击
            GalaxyReporter.reportEntranceWithContent("互动内容做同款",
                    gameInfo.getGameId(), data.getContentType(), data.getContentId());
            PublishFlowManager.getInstance().startGameEdit(getContext2(), gameInfo.getGameId(), gameInfo.getVersionValue(), gameInfo.getImgNumValue());
        }
    }

    @Override
    public void setData2(ReaderDetailBean data) {
        super.setData2(data);
        if ("elreVan".equals(data.getSkipType())) {
            if (makeSameView == null) {
                ViewStub viewStub = (ViewStub) findView(ViewIds.one_click_make_same_stub);
                // After inflate(), a ViewStub is removed from its parent and cannot be inflated
                // again, so a null parent means the stub was already used.
                if (viewStub != null && viewStub.getParent() != null) {
                    viewStub.setLayoutResource(AppLayouts.biz_reader_detail_one_click_make_same);
                    makeSameView = viewStub.inflate();
                }
            }
            if (makeSameView != null) {
                bindMakeSame(makeSameView, data);
            }
        }
        // Runs for every item, not only "elreVan" ones.
        ReaderDetailRecHelper.bindRecView(this, getListener());
    }

    public ActionCallback getListener() {
        return listener;
    }

    public ReaderDetailHeaderItem setListener(ActionCallback listener) {
        this.listener = listener;
        return this;
    }
}
