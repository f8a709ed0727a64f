/*
 * Static bridge that lets chat code reach app features. Most methods forward their arguments in
 * one line to an app helper such as TagTextHelper, ImageLoader, TopBarDefineKt,
 * ViewWrapperFactory, BizRouter or PictureSelectorDialog. The two unread checks compare
 * MessageStatusManager badge categories. registerUriCallback ties a URI listener's registration in
 * UriCallbackRegistry to a Lifecycle. The class keeps no state of its own.
 */
package com.netease.community.modules.callback;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cm.core.Core;
import com.netease.community.biz.BizRouter;
import com.netease.community.biz.pc.account.PictureSelectorDialog;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import com.netease.newsreader.common.album.AlbumCallback;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumPickResult;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.label.bean.TagInfoBean;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.message.MessageStatusBean;

import java.util.ArrayList;
import java.util.function.Function;

import kotlin.Unit;

import l3.TagTextHelper;

import qe.UriCallbackRegistry;

import a9.ImageLoader;

import j8.ImageAdapter;

import u2.ViewWrapperFactory;

import ll.WrappedView;

import a4.MessageStatusManager;

import e4.PictureSelectCallback;

public class ChatCallbackImpl {

    public static void bindTagText(TextView textView, TagInfoBean tagInfo, CharSequence plainText) {
        TagTextHelper.bind(textView, tagInfo, plainText);
    }

    public static <T> void loadImage(ImageView view, T data, ImageAdapter<T> adapter, int imageType) {
        ImageLoader.load(view, data, adapter, imageType);
    }

    public static TopBarElement buildTopBarTitle(Fragment fragment, String title) {
        return TopBarDefineKt.createTitleTopBar(fragment, title);
    }

    public static TopBarElement buildTopBarAction(Fragment fragment, View.OnClickListener onClickListener) {
        return TopBarDefineKt.createActionTopBar(fragment, onClickListener);
    }

    public static TopBarElement buildTopBarIconAction(Fragment fragment, String tag, int resId, boolean highLight, View.OnClickListener onClickListener) {
        return TopBarDefineKt.createIconActionTopBar(fragment, tag, resId, highLight, onClickListener);
    }

    public static TopBarElement buildTopBarDualAction(Fragment fragment, @DrawableRes int firstResId, String tag, @DrawableRes int secondResId, View.OnClickListener firstClick, View.OnClickListener secondClick) {
        return TopBarDefineKt.createDualActionTopBar(fragment, firstResId, tag, secondResId, firstClick, secondClick);
    }

    public static TopBarElement buildTopBarIconText(Fragment fragment, @DrawableRes int resId, String iconTag, View.OnClickListener onClickListener) {
        return TopBarDefineKt.createIconTextTopBar(fragment, resId, iconTag, onClickListener);
    }

    public static WrappedView wrapView(int layoutId, View target) {
        return ViewWrapperFactory.create(layoutId, target);
    }

    public static TopBarElement buildTopBarToggle(Fragment fragment, String tag, boolean isOn, boolean useTopbarType, View.OnClickListener onClickListener) {
        return TopBarDefineKt.createToggleTopBar(fragment, tag, isOn, useTopbarType, onClickListener);
    }

    public static void openAlbumPicker(Context context, AlbumCallback<ArrayList<AlbumFile>> callback) {
        // Fills the remaining openAlbum arguments with null and an empty string, so only the
        // context and callback carry data.
        BizRouter.openAlbum(context, null, callback, null, null, "");
    }

    /**
     * Ignores the given context and shows a toast with the fixed text gotoMyDiamondBuy on the
     * application context from Core.
     */
    public static void gotoDiamondBuy(@Nullable Context context) {
        ToastHelper.show(Core.context(), "gotoMyDiamondBuy");
    }

    public static void openSessionPage(Context context, String sessionId) {
        BizRouter.openSession(context, sessionId);
    }

    public static void pickImage(FragmentActivity fragmentActivity, AlbumCallback<AlbumPickResult> callback) {
        BizRouter.pickImages(fragmentActivity, callback, "", true);
    }

    public static void openLink(Context context, String url) {
        BizRouter.openLinkPage(context, url, null, "");
    }

    public static boolean hasGroupChatUnread() {
        // Returns true only when the group chat status's badge category is NUMBER; any other
        // category returns false. The status returned by getStatus is dereferenced directly.
        return MessageStatusBean.BadgeCategory.NUMBER == MessageStatusManager.getInstance().getStatus(MessageStatusBean.StatusAttr.GROUP_CHAT).category;
    }

    public static boolean hasPrivateChatUnread() {
        // Works the same way as the group chat check, but reads the private chat status.
        return MessageStatusBean.BadgeCategory.NUMBER == MessageStatusManager.getInstance().getStatus(MessageStatusBean.StatusAttr.PRIVATE_CHAT).category;
    }


    /**
     * Adapts the registry's two-argument callback to a one-argument Function. The flag is dropped
     * and the Function's result is discarded. The raw Function parameter lets it accept the
     * Function<Uri, Unit> passed in.
     */
    private static void applyUriCallback(Function callback, Uri uri, long flag) {
        callback.apply(uri);
    }

    public static void registerUriCallback(Lifecycle lifecycle, Function<Uri, Unit> callback) {
        // A single lambda is created per call and captured by both observer methods, so unregister
        // removes the same object that register added.
        UriCallbackRegistry.Callback subCallback = (u, f) -> applyUriCallback(callback, u, f);
        if (lifecycle != null) {
            // With a lifecycle, the callback is registered on each ON_START and unregistered on
            // each ON_STOP, despite the method names onCreate and onDestroy. It therefore receives
            // URIs only while the owner is started, and it is registered again after every
            // restart.
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                void onCreate() {
                    UriCallbackRegistry.getInstance().register(subCallback);
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                void onDestroy() {
                    UriCallbackRegistry.getInstance().unregister(subCallback);
                }

            });
        } else {
            // Without a lifecycle, the callback is registered at once, and this method never
            // unregisters it.
            UriCallbackRegistry.getInstance().register(subCallback);
        }
    }

    public static void showPictureSelector(FragmentActivity fragmentActivity, String scene) {
        // Each call creates a new PictureSelectCallback for the dialog.
        PictureSelectorDialog.show(fragmentActivity, scene, new PictureSelectCallback());
    }
}
