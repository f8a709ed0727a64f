/*
 * Full-screen picture preview in which the pager, the counter and download bar, and a
 * drag-down-to-close layout are wired to a presenter built from the fragment arguments. The
 * presenter supplies the pager adapter and handles back, download, menu and page changes, while
 * this class answers its MediaGridListener callbacks. A caller can hand over a PageChangeListener
 * by putting it into resultCallbacks and passing its key as key_result_callback_id. onCreate takes
 * it out, and notifyCounter reports a zero-based position and the total to it.
 */
package com.netease.community.modules.picset.preview.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import picbrowser.BrowserCloseViewBuilder;
import picbrowser.ScrollChangedListener;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.modules.picset.api.view.DropDownCloseLayout;
import com.netease.community.modules.picset.set.view.HackyViewPager;
import com.netease.community.modules.picset.set.view.child.PicSetFullScreenInfoView;
import com.netease.community.utils.ArgumentBinder;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.fragment.BaseListDialogFragment;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.biz.pic.PicPreviewBundleBuilder;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import activityresult.ActivityResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pichelper.TopBarFactory;

import theme.SkinConfig;
import theme.ThemeManager;

import picpreview.MediaGridListener;
import picpreview.PicPreviewPresenter;

import mvp.BasePresenter;

import picpreviewmodel.PicPreviewModel;

import picpreviewpresenter.PicPreviewPresenterImpl;

import picpreviewrouter.PicPreviewNavigator;

public class ViperPicPreviewFragment extends BaseFragment implements MediaGridListener {

    /**
     * Static and shared by all instances; an entry stays until a fragment created with its key
     * removes it, so each registration reaches at most one fragment.
     */
    public static final Map<String, PageChangeListener> resultCallbacks = new HashMap<>();
    private PicSetFullScreenInfoView infoView;
    private View infoRootView;
    private DropDownCloseLayout dropDownLayout;
    private HackyViewPager pager;
    /**
     * Null when no key argument was given or no entry matched; notifyCounter then does nothing.
     */
    private PageChangeListener resultCallback;
    private View contentContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.biz_pic_preview_layout;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // Order matters: initInfoView stores infoRootView and contentContainer, which
        // initDropDownLayout passes on, and applyTheme runs last because it touches infoRootView
        // and infoView.
        initInfoView(contentView);
        initDropDownLayout(contentView);
        initPager(contentView);
        applyTheme(ThemeManager.getInstance(), contentView);
    }

    private void initInfoView(View view) {
        this.infoRootView = view;
        infoView = (PicSetFullScreenInfoView) view.findViewById(R.id.picture_info_fullscreen);
        contentContainer = view.findViewById(R.id.content_container);
        infoView.showCounter();
        infoView.setDownloadClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onDownloadClick();
            }
        });
    }

    private void initDropDownLayout(View view) {
        dropDownLayout = (DropDownCloseLayout) view.findViewById(R.id.drag_group);
        dropDownLayout.setIBrowserCloseView(new BrowserCloseViewBuilder()
                .setActivity(getActivity())
                .setContentView(contentContainer)
                .setRootView(infoRootView));
        dropDownLayout.setSpinnerListener(new DropDownCloseLayout.SpinnerListener() {
            @Override
            public void onSpinnerFinished() {
                finishPage();
            }
        });
    }

    private void initPager(View view) {
        pager = (HackyViewPager) view.findViewById(R.id.picture_show_pager);
        // The adapter is set before bindViewPager, so the presenter receives a pager that already
        // has its adapter.
        pager.setAdapter(getPresenter().getAdapter());
        pager.setOnScrollChangedListener(new ScrollChangedListener());
        getPresenter().bindViewPager(pager);
    }

    @Override
    public void setDragChildView(View dragGroup) {
        // Guards calls that arrive before initViews has found the layout.
        if (dropDownLayout == null) {
            return;
        }
        dropDownLayout.setChildView(dragGroup);
    }

    @Override
    public boolean canDragClose(MotionEvent event) {
        // 保证左右滑动的时候不会触发close
        if (pager != null && !pager.canScrollHorizontally(-1)) {
            // Reached only when the pager cannot move toward lower positions, that is on its first
            // page or while HackyViewPager scrolling is switched off, so a horizontal swipe
            // between pictures never starts a drag-close; the presenter then decides.
            return getPresenter().isDragCloseEnabled();
        }
        return false;
    }

    @Override
    protected void applyTheme(@NonNull SkinConfig themeManager, View contentView) {
        super.applyTheme(themeManager, contentView);
        themeManager.setBackgroundColor(infoRootView, R.color.news_video_immersive_bg);
        infoView.refreshTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast below requires the host to be a FragmentActivity; any other host throws
        // ClassCastException.
        getActivity().overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
        ((FragmentActivity) getActivity()).setupWindow();

        Bundle arguments = getArguments();
        if (arguments != null) {
            String resultCallbackId = arguments.getString("key_result_callback_id", null);
            if (resultCallbackId != null) {
                // remove rather than get, so the static map drops its reference once this fragment
                // holds the listener.
                resultCallback = resultCallbacks.remove(resultCallbackId);
            }
        }
    }

    @Override
    protected String getPageName() {
        return getPresenter().getPageName();
    }

    @Override
    public BasePresenter createPresenter() {
        PicPreviewBundleBuilder bundleBuilder = ArgumentBinder.bind(this, new PicPreviewBundleBuilder());
        return new PicPreviewPresenterImpl(this, new PicPreviewModel(), new PicPreviewNavigator(getActivity()), bundleBuilder);
    }

    @Override
    public PicPreviewPresenter getPresenter() {
        return (PicPreviewPresenter) super.getPresenter();
    }

    @Override
    protected TopBarElement createTopBar() {
        return TopBarFactory.createTopBar(this, getPresenter().getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the counter before the presenter handles back, while infoView still
                // shows the current page.
                notifyCounter();
                getPresenter().onBackClick(view);
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        // Valid only after initPager has assigned pager.
        return pager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int position) {
        // 如果该页面已经不存在，不在执行任何逻辑（避免爆炸）
        if (getView() == null) {
            return;
        }
        getPresenter().onPageSelected(position, infoView);
        // Result code 101 with the current item as position is set only when there is no top bar
        // or in full-screen mode; otherwise no activity result is set here.
        if(getTopBar() == null || getPresenter().isFullScreenMode()) {
            Intent data = new Intent();
            data.putExtra("position", getCurrentPosition());
            setActivityResult(new ActivityResult(101, data));
        }
    }

    @Override
    public void updateCounter(int current, int sum) {
    }

    @Override
    public void showMenuDialog(ArrayList<String> items) {
        BaseListDialogFragment.Builder builder = new BaseListDialogFragment.Builder()
                .setTitle("")
                .setItems(items)
                .setFragment(ViperPicPreviewFragment.this)
                .setItemClickListener(new BaseListDialogFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(BaseListDialogFragment dialog, int position) {
                        // Click timing in infoView is reset before the presenter acts on the
                        // chosen item.
                        infoView.resetClickTime();
                        getPresenter().onMenuItemClick(position);
                    }
                });
        builder.show((FragmentActivity) getActivity());
    }

    @Override
    public void checkAndDownload() {
        NTLog.i(getLogTag(), "checkAndDownload");
        // Android Q and later download without a runtime storage request; older versions first ask
        // for STORAGE, and a denial only shows a toast. With no host activity nothing is
        // downloaded.
        if(SdkVersion.isQ()) {
            getPresenter().download();
        } else {
            if (getActivity() != null) {
                PermissionConfigManager.INSTANCE.requestPermission(PermissionConfig.STORAGE, getActivity(), true, new PermissionConfigManager.PermissionCallback() {
                    @Override
                    public void onResult(@NonNull PermissionConfig config) {
                        if (config == PermissionConfig.STORAGE) {// 只处理回调的权限是该模块的权限
                            if (config.getEnable()) {
                                getPresenter().download();
                            } else {
                                ToastUtils.show(Core.context(), R.string.biz_android_m_permission_storage_detail);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onDownloadSuccess(String path) {
        // An empty path or a detached fragment shows no toast.
        if (!TextUtils.isEmpty(path)) {
            if (isAdded()) {
                ToastUtils.show(getActivity(), R.string.biz_pic_download_successed);
                NTLog.i(getLogTag(), "download img success");
            }
        }
    }

    @Override
    public void showMessage(String error) {
        ToastUtils.show(getActivity(), error);
    }

    private void notifyCounter() {
        if (resultCallback != null) {
            int count = infoView.getSumNum();
            // infoView numbers are one-based and the listener gets a zero-based index: picture 3
            // of 10 gives onPageChanged(2, 10), and a current number of 0 is clamped to index 0.
            int index = Math.max(0, infoView.getCurrentNum() - 1);
            resultCallback.onPageChanged(index, count);
        }
    }

    @Override
    public boolean onBackPressed() {
        // In full-screen mode back runs the drop-down close animation and consumes the event
        // instead of the default handling.
        if (getPresenter().isFullScreenMode() && dropDownLayout != null) {
            dropDownLayout.closeWithAnimation();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView while infoView still holds its numbers; after a top-bar
        // back click the listener is therefore told twice.
        notifyCounter();
        super.onDestroyView();
    }

    public interface PageChangeListener {
        void onPageChanged(int currentNum, int sumNum);
    }
}
