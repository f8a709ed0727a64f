/*
 * Shows a full-screen preview of a generated share-card image and lets the user save it or send it
 * to a share channel. The launch bundle becomes cardBundle, and its load type picks how the image
 * is got: a local file, a download, a card request to the server, or an overridable custom
 * request; all paths end in showImage or showError. cardBundle.cardData is shared state that
 * starts as the input and is then replaced by the URL returned by the server and later by a local
 * file path, which sharing, saving and cleanup all read. The option panel stays dimmed and ignores
 * taps until an image is shown. A static weak callback lets the launcher retry or react to cancel,
 * and any share event finishes the screen.
 */
package com.netease.newsreader.common.sns.util.makecard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.httpdns.util.MD5Util;
import com.netease.newsreader.chat.request.ChatRequestUrls;
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment;
import com.netease.newsreader.chat.session.group.select.RecentUsersType;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.sns.bean.ShareCardBean;
import com.netease.newsreader.common.sns.ui.base.ScrollLayout;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.common.xray.XRayTarget;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.newsreader.support.utils.sys.SdkVersion;
import com.netease.nr.biz.pc.sync.Encrypt;

import app.file.FileTypeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.AnimIds;
import app.res.ColorRes2;
import app.res.DrawableIds;

import request2.RequestBuilder2;

import app.share.ui.PlatformAdapter;
import app.share.ui.ItemSpacingDecoration;
import app.share.ui.PlatformViewHolder;

import app.share.sdk.ShareCallbacks;

import analytics.GalaxyReporter;

import share.ShareHelper;

import share8.ShareItemList;

import image.save.MediaSaver;

import app.config2.ApiPaths;

import app.cache3.FileNameUtils;

import app.touch.ViewUtils;

import app.theme.ThemeSetter;

import theme.ThemeManager;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

import parser.Parser2;

import request.ConfiguredRequest;

import app.util3.JsonUtils;

import app.callback2.FragmentIntentHelper;

import anim.AnimatorEndListener;

public class ImageCardPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callback for the code that launched the preview: retry is called from the error view's
     * button, and onCancel is called when the backdrop or cancel button is tapped.
     */
    public interface PreviewCallback {
        void retry();

        void onCancel();
    }

    private static final String TAG = "ImageCardPreviewActivity";

    /**
     * Distance the image container slides down while the screen closes.
     */
    private static final float slideDistance = ScreenUtils.dp2px(20);

    /**
     * Starting offset for the enter animation; a negative value puts the image container 360dp
     * above its resting place before it slides down to 0.
     */
    private static final float enterStartOffset = -ScreenUtils.dp2px(360);

    /**
     * Starting offset for the enter animation that puts the option panel 172dp below its resting
     * place, so it slides up into view.
     */
    private static final float panelEnterOffset = ScreenUtils.dp2px(172);

    /**
     * Holds the launch parameters and the current card path or URL; the load, share, save, rename
     * and delete steps all read and rewrite cardData here.
     */
    protected MakeCardBundleBuilder cardBundle;

    private ScrollLayout floatingContainer;

    private ViewGroup loadingContainer;

    private ViewGroup optionPanelContainer;

    private RatioByWidthImageView cardImage;

    private CommonStateView errorView;

    private ViewGroup errorContainer;

    private RecyclerView optionPanel;

    private PlatformAdapter optionAdapter;

    private XRayTarget xray;

    private ShareCallbacks.ShareEventListener stateListener;

    /**
     * Static, so it is shared by every instance of this activity; only launchWithCallback sets it,
     * and the weak reference means it does not keep the callback object alive.
     */
    private static WeakReference<PreviewCallback> listenerRef;

    // 下载文件名规则：时间戳_原始文件名
    private String generateFileName(String imagePath) {
        // For example, if the name taken from the path is abc, the result is "<millis>_abc.jpg"; a
        // name that already ends in .jpg, .png or another image suffix is kept as is.
        String fileName = System.currentTimeMillis() + "_" + FileNameUtils.fileNameFromPath(imagePath);
        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png") && !FileTypeUtils.hasImageSuffix(fileName)) {
            fileName += ".jpg";
        }
        return fileName;
    }

    private void initViews() {
        // Every view is looked up here, so initViews must run after setContentView; it also reads
        // cardBundle, so the bundle has to be parsed first.
        floatingContainer = findViewById(ViewIds.floating_window_container);
        loadingContainer = findViewById(ViewIds.loading_container);
        ViewUtils.show(loadingContainer);
        errorContainer = findViewById(ViewIds.error_container);
        errorView = findViewById(ViewIds.error_view);
        cardImage = findViewById(ViewIds.floating_window_image);
        floatingContainer.setChild(cardImage);
        optionPanelContainer = findViewById(ViewIds.option_panel_container);

        // Tapping the dimmed backdrop counts as a cancel and is handled in onClick.
        findViewById(ViewIds.root).setOnClickListener(this);

        findViewById(ViewIds.cancel).setOnClickListener(this);
        // The panel, loading and error containers get the same listener only so they become
        // clickable and take the tap, which stops it reaching the root; onClick ignores their ids,
        // so tapping inside them does not close the screen.
        optionPanelContainer.setOnClickListener(this);
        loadingContainer.setOnClickListener(this);
        errorContainer.setOnClickListener(this);
        errorView.setOnClickListener(this);
        // Error view for a failed card: its button, through onRootClick, asks the launcher to
        // build the card again.
        errorView.setStateViewTheme(1);
        errorView.setState(DrawableIds.news_base_empty_error_net_img, ResourceIds.biz_share_card_generate_pic_error,
                ResourceIds.biz_share_card_generate_pic_error_btn, new StateViewController.StateClickAdapter() {
                    @Override
                    public void onRootClick() {
                        super.onRootClick();
                        // Without a live launcher callback there is nobody to produce a new card,
                        // so the button does nothing.
                        if (listenerRef == null || listenerRef.get() == null) {
                            return;
                        }
                        // "justLoading" matches no case in loadCardByType, so startLoading only
                        // shows the loading state again and the new load is left to the callback's
                        // retry.
                        cardBundle.loadType("justLoading");
                        startLoading();
                        listenerRef.get().retry();
                    }
                });
        optionPanel = findViewById(ViewIds.option_panel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        optionPanel.setLayoutManager(linearLayoutManager);
        optionPanel.addItemDecoration(new ItemSpacingDecoration());
        ShareItemList itemList = new ShareItemList(true);
        // The IM chat entry is kept or filtered out of the channel list based on the bundle's
        // isShowIMChat flag.
        optionAdapter = new PlatformAdapter(itemList.filterItems(ShareItemList.getChannelTypes(cardBundle.isShowIMChat())));
        optionAdapter.setClickListener(new PlatformViewHolder.OnActionClickListener() {
            @Override
            public void onActionSelected(String itemCode) {
                handleShare(itemCode);
            }
        });
        optionPanel.setAdapter(optionAdapter);
        // The dimmed alpha also works as a gate: handleShare ignores taps until showImage sets
        // alpha to 1.
        findViewById(ViewIds.option_panel_wrapper).setAlpha(0.3f);
        // Skeleton placeholder shown while the card loads; setXrayVisible turns it on and off.
        xray = XRay.newDirectViewHolderBuilder(findViewById(ViewIds.loading_xray)).setLayoutRes(AppLayouts.xray_view_share_card).setAnimated(false).build();
    }

    @Override
    public int getBackgroundRes() {
        return ColorRes2.share_card_shade;
    }

    @Override
    protected void onThemeApplied(ThemeSetter helper) {
        super.onThemeApplied(helper);
        // Panel backgrounds and text are set again whenever the theme changes, and the adapter is
        // refreshed so the channel items redraw in the new theme.
        ThemeManager.getInstance().setViewBackgroundDrawable(findViewById(ViewIds.option_panel_container), ColorRes2.bee_BG_F5);
        ThemeManager.getInstance().setViewBackgroundDrawable(findViewById(ViewIds.option_panel_wrapper), ColorRes2.bee_BG_F5);
        ThemeManager.getInstance().setViewBackgroundDrawable(findViewById(ViewIds.cancel), ColorRes2.bee_BG_F5);
        ThemeManager.getInstance().setViewBackgroundDrawable(findViewById(ViewIds.option_panel_divider), ColorRes2.milk_bluegrey0);
        ThemeManager.getInstance().setTextColor((TextView) findViewById(ViewIds.cancel), ColorRes2.milk_black33);

        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }
    }

    private void showLocalImage(String imagePath) {
        // Record the path as cardData first, so that sharing, saving, renaming and deleting all
        // use the file that is shown.
        cardBundle.cardData(imagePath);
        showImage(imagePath);
    }

    /**
     * Downloads the image on a background task and shows it on success. The file goes to
     * cacheDir/<md5 of url>, so the same URL always maps to the same cache file. A null file is
     * turned into an empty string, and both that and a task failure end in showError.
     */
    private void loadRemoteImage(final String imageUrl) {
        // Stop before starting work if the activity is already going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        Core.task()
                        .with(this)
                .call(new Callable<String>() {
                    @Override
                    public String call() {
                        String urlMd5 = MD5Util.getMD5(imageUrl);
                        String cachePath = Core.context().getCacheDir() + "/" + urlMd5;
                        File downloadFile = Support.getInstance().getAccountService().getFileForPart(imageUrl, cachePath, 101);
                        if (downloadFile != null) {
                            return downloadFile.getAbsolutePath();
                        }
                        return "";
                    }
                }).enqueue(new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            // cardData now points to the downloaded local file and no longer to
                            // the URL, which the save and chat-share paths need.
                            cardBundle.cardData(data);
                            showImage(data);
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        showError();
                    }
                });
    }

    /**
     * Builds a GET request for the card. Biz type 2 asks the group-card endpoint, sending the id
     * as groupId. Any other type asks the share-card endpoint with skipType, plus skipId set to
     * the id after it is encrypted and URL-encoded.
     */
    private void loadFromServer() {
        RequestBuilder2 builder2 = new RequestBuilder2(MethodType.GET);
        if (cardBundle.getCardBizType() == 2) {
            builder2.setUrl(ChatRequestUrls.GROUP_CARD_URL);
            builder2.addFormParam("groupId", cardBundle.getId());
        } else {
            builder2.setUrl(ApiPaths.ApiUrls.SHARE_CARD_URL);
            String imgUrl = cardBundle.getId();
            if (!TextUtils.isEmpty(imgUrl)) {
                try {
                    // If encoding throws, the id is sent unencrypted, because the assignment never
                    // completes; an empty id is sent as it is.
                    imgUrl = URLEncoder.encode(Encrypt.getEncryptedParams(imgUrl), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            builder2.addFormParam("skipType", cardBundle.getSkipType());
            builder2.addFormParam("skipId", imgUrl);
        }
        // Extra key/value pairs from the bundle are added as form params for both endpoints.
        HashMap<String, String> paramMap = cardBundle.getExtraParam();
        if (!DataUtils.isEmpty(paramMap)) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                builder2.addFormParam(entry.getKey(), entry.getValue());
            }
        }
        requestShareCard(builder2);
    }

    /**
     * 删除临时文件
     */
    private void deleteCardFile() {
        if (TextUtils.isEmpty(cardBundle.getCardData())) {
            return;
        }
        File file = new File(cardBundle.getCardData());
        if(file.exists()){
            file.delete();
        }
    }

    /**
     * Sends the request to one loader based on the bundle's load type. A null bundle closes the
     * screen, and an empty or unknown type leaves the screen in its current state.
     */
    private void loadCardByType() {
        if (cardBundle == null) {
            finish();
            return;
        }
        String loadType = cardBundle.getLoadType();
        if (TextUtils.isEmpty(loadType)) {
            return;
        }

        String data = cardBundle.getCardData();
        switch (loadType) {
            case "justFail":
                showError();
                break;
            case "imageData":
                showLocalImage(data);
                break;
            case "localPath":
                if (!TextUtils.isEmpty(data) && data.startsWith("file:///")) {
                    showLocalImage(data.substring(7));
                }
                break;
            case "imageUrl":
                loadRemoteImage(data);
                break;
            // Here the bundle's cardData is itself the request URL, and the response goes through
            // the same parsing as loadFromServer.
            case "requestImageUr":
                RequestBuilder2 builder2 = new RequestBuilder2(MethodType.GET);
                builder2.setUrl(data);
                requestShareCard(builder2);
                break;
            case "loadFromServer":
                loadFromServer();
                break;
            case "mode_load_from_customize_from_server": {
                // Both outcomes go to handleCardResult, and a failure is passed as null so that it
                // shows the error view.
                requestCustomizedCard(new ICallback<ShareCardBean>() {
                    @Override
                    public void onSuccess(ShareCardBean data) {
                        handleCardResult(data);
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        handleCardResult(null);
                    }
                });
            }
            break;
            default:
                break;

        }
    }

    /**
     * Hook used by the "mode_load_from_customize_from_server" load type. This class gives it an
     * empty body, so handleCardResult runs only if an override calls the callback.
     */
    protected void requestCustomizedCard(ICallback<ShareCardBean> callback) {

    }

    /**
     * Resets the screen to the loading state (skeleton on, error hidden) before it loads, so the
     * retry path reuses the same sequence as the first load.
     */
    private void startLoading() {
        setXrayVisible(true);
        ViewUtils.show(loadingContainer);
        ViewUtils.setGone(errorContainer);
        loadCardByType();
    }

    private void checkPermissionAndSave() {
        // On Android 10 and above the media store write needs no runtime storage permission, so
        // the image is saved directly; older versions ask first and show a toast if access is
        // denied.
        if (SdkVersion.isQ()) {
            saveImage();
        } else {
            PermissionConfigManager.INSTANCE.requestPermission(PermissionConfig.STORAGE, this, true, new PermissionConfigManager.OnRequestFinishCallback() {
                @Override
                public void onRequestFinished(@NonNull PermissionConfig config) {
                    if (config == PermissionConfig.STORAGE) {
                        if (config.getEnable()) {
                            saveImage();
                        } else {
                            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_android_m_permission_storage_detail);
                        }
                    }
                }
            });
        }
        //统计
        GalaxyReporter.reportEntrance("保存图片");
    }

    private void handleShare(String code) {
        if (cardBundle == null) {
            return;
        }
        // Ignore taps until showImage has set the panel to full alpha, that is, until a card file
        // is actually on screen.
        if (findViewById(ViewIds.option_panel_wrapper).getAlpha() < 1f) {
            return;
        }
        switch (code) {
            case "save_image":
                checkPermissionAndSave();
                break;
            case "share_chat":
                // The chat share sends the local image path, so cardData must already be a file
                // and not a URL.
                ShareParam item = new ShareParam("im", 37);
                item.setImagePath(cardBundle.getCardData());
                item.setShareType("image");
                RecentUsersFragment.Companion.launch(this, item, RecentUsersType.SHARE);
                break;
            default:
                // Every other item code is treated as a platform channel and passes the card image
                // along with the title, short URL, source and biz type from the bundle.
                ShareParam shareParam = new ShareParam(code, 29);
                shareParam.setSkipId(cardBundle.getId());
                shareParam.setTitle(cardBundle.getTitle());
                shareParam.setShareUrl(cardBundle.getShortUrl());
                shareParam.setImageUrl(cardBundle.getCardData());
                shareParam.setFrom(cardBundle.getFrom());
                shareParam.setCardType(cardBundle.getCardBizType());
                ShareHelper.shareSimple(this, shareParam);
                break;
        }
    }

    private static void startPreviewActivity(Context context, MakeCardBundleBuilder builder) {
        Intent intent = new Intent(context, ImageCardPreviewActivity.class);
        FragmentIntentHelper.applyStatusBarType2(intent);
        intent.putExtras(builder.build());
        context.startActivity(intent);
    }

    public static void launch(Context context, MakeCardBundleBuilder builder) {
        if (context == null) {
            return;
        }
        // Only a FragmentActivity context starts the preview; any other context is silently
        // ignored, and launch leaves listenerRef unchanged.
        if (context instanceof FragmentActivity) {
            startPreviewActivity(context, builder);
        }
    }

    public static void launchWithCallback(Context context, MakeCardBundleBuilder builder, PreviewCallback callback) {
        if (context == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            startPreviewActivity(context, builder);
            // The callback is stored only once the activity has been started, and it replaces any
            // callback stored earlier.
            listenerRef = new WeakReference<>(callback);
        }
    }

    /**
     * The parser unwraps the response's data object into a ShareCardBean and returns null when the
     * wrapper or its data is missing. The success and error listeners both pass into
     * handleCardResult, so a null result and a network error end the same way.
     */
    private void requestShareCard(RequestBuilder2 builder2) {
        BaseRequest request = new ConfiguredRequest<>(builder2.build(), new Parser2<ShareCardBean>() {
            @Override
            public ShareCardBean parse(String json) {
                BaseDataBean<JsonObject> baseDataBean = JsonUtils.fromJsonToken(json, new TypeToken<BaseDataBean<JsonObject>>() {
                });
                if (baseDataBean == null || baseDataBean.getData() == null) {
                    return null;
                }
                JsonObject jsonObject = baseDataBean.getData();
                if (jsonObject == null) {
                    return null;
                }
                return JsonUtils.fromJsonElementClass(jsonObject, ShareCardBean.class);
            }
        });
        request.setListener(new ResponseListener<ShareCardBean>() {
            @Override
            public void onResponse(int status, ShareCardBean response) {
                handleCardResult(response);
            }

            @Override
            public void onErrorResponse(int status, VolleyError e) {
                handleCardResult(null);
            }
        });
        bindViewToActivity(request);
    }

    /**
     * Copies the card file into the media store on a background task. A null Uri from MediaSaver
     * counts as a failure, just like a thrown error.
     */
    private void saveImage() {
        if (TextUtils.isEmpty(cardBundle.getCardData())) {
            NTLog.e(TAG, "saveImg imagePath empty");
            ToastUtils.showToastFromRes(this, ResourceIds.biz_pic_download_failed);
            return;
        }
        Core.task().with(this)
                .call(new Callable<Uri>() {
                    @Override
                    public Uri call() {
                        // The saved name is built from the current cardData path, so a renamed
                        // snapshot file is saved under its new name.
                        return MediaSaver.getSavedUri(generateFileName(cardBundle.getCardData()), cardBundle.getCardData());
                    }
                }).enqueue(new ICallback<Uri>() {
                    @Override
                    public void onSuccess(Uri data) {
                        if (data != null) {
                            ToastUtils.showToastFromRes(ImageCardPreviewActivity.this, ResourceIds.biz_pic_download_successed);
                        } else {
                            ToastUtils.showToastFromRes(ImageCardPreviewActivity.this, ResourceIds.biz_pic_download_failed);
                        }
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        ToastUtils.showToastFromRes(ImageCardPreviewActivity.this, ResourceIds.biz_pic_download_failed);
                    }
                });

    }

    /**
     * A missing path or a file that does not exist shows the error view. Otherwise it shows the
     * image and fades the image in while the loading layer fades out over 300 ms.
     */
    private void showImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            showError();
            return;
        }
        File file = new File(imagePath);
        boolean result = file.exists();
        if (!result) {
            showError();
            return;
        }
        // Turns the share panel on (see handleShare) only when a real file is about to be shown.
        findViewById(ViewIds.option_panel_wrapper).setAlpha(1);
        ViewUtils.show(cardImage);
        cardImage.setImagePath(imagePath);
        // Posted so that it runs after the next layout pass, when the image and panel have been
        // measured; adjustFloatingLayout returns early on zero sizes.
        floatingContainer.post(() -> adjustFloatingLayout());
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(cardImage, "alpha", 0f, 1f);
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(loadingContainer, "alpha", 1f, 0f);
        set.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The skeleton and loading layer are removed only once the fade has finished, so
                // they do not vanish mid-transition.
                setXrayVisible(false);
                ViewUtils.setGone(loadingContainer);
            }
        });
        set.playTogether(imageAnimator, loadingAnimator);
        set.setDuration(300);
        set.start();
        // Runs after the image view already got imagePath; only cardData is moved to the renamed
        // path.
        renameCardFile();
    }

    /**
     * Fades the error container in over 300 ms, then turns off the skeleton and removes the
     * loading layer.
     */
    private void showError() {
        ViewUtils.show(errorContainer);
        ObjectAnimator errorAnimator = ObjectAnimator.ofFloat(errorContainer, "alpha", 0f, 1f);
        errorAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setXrayVisible(false);
                ViewUtils.setGone(loadingContainer);
            }
        });
        errorAnimator.setDuration(300);
        errorAnimator.start();
    }

    /**
     * Centers the card in the space above the option panel when it fits, and otherwise lets it run
     * from the top. Example: panel top 900, container top 100 gives 800 available; an image of 600
     * with 20 + 20 margins needs 640, so the container gets height 800 and the image is centered.
     * If the image needed 900, the container would wrap its content and the image would sit at the
     * top.
     */
    private void adjustFloatingLayout() {
        int imageHeight = cardImage.getMeasuredHeight();
        if (imageHeight <= 0) {
            return;
        }
        if (optionPanelContainer.getTop() == 0) {
            // View未加载完成
            return;
        }
        int displayHeight = optionPanelContainer.getTop() - floatingContainer.getTop();
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) cardImage.getLayoutParams();
        int finalHeight = imageHeight + imageParams.topMargin + imageParams.bottomMargin;
        ViewGroup.LayoutParams lp = floatingContainer.getLayoutParams();
        if (finalHeight < displayHeight) {
            lp.height = displayHeight;
            imageParams.gravity = Gravity.CENTER;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageParams.gravity = Gravity.TOP;
        }

        floatingContainer.setLayoutParams(lp);
        cardImage.setLayoutParams(imageParams);
    }

    @Override
    public void finish() {
        hideWithAnimation();
        super.finish();
        overridePendingTransition(AnimIds.base_stay_orig, AnimIds.base_slide_alpha_out);
    }

    private void hideWithAnimation() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(floatingContainer, "translationY", slideDistance);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(floatingContainer, "alpha", 0f);
        // Moves the panel down by its own measured height, just out of its resting position.
        ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(optionPanelContainer, "translationY", optionPanelContainer.getMeasuredHeight());

        set.playTogether(imageAnimator, alphaAnimator, panelAnimator);
        set.setDuration(300);
        set.start();
    }

    private void setXrayVisible(boolean visible) {
        if (xray != null) {
            xray.setEnabled(visible);
        }
    }

    /**
     * Slides the image container down from -360dp and the panel up from 172dp while the loading
     * layer fades in, all over 300 ms.
     */
    private void playEnterAnimation() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(floatingContainer, "translationY", enterStartOffset, 0f);
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(loadingContainer, "alpha", 0f, 1f);
        ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(optionPanelContainer, "translationY", panelEnterOffset, 0f);
        set.playTogether(containerAnimator, loadingAnimator, panelAnimator);
        set.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the entry animation ends, the panel's top edge in window coordinates is
                // given to the scroll container as its display height.
                if (optionPanel != null && floatingContainer != null) {
                    Rect rect = new Rect();
                    optionPanel.getGlobalVisibleRect(rect);
                    floatingContainer.setDisplayHeight(rect.top);
                }
            }
        });
        set.setDuration(300);
        set.start();
    }

    @Override
    public void onClick(View v) {
        // Only the backdrop and the cancel button close the screen, and both tell the launcher
        // first through onCancel.
        if (v.getId() == ViewIds.root
                || v.getId() == ViewIds.cancel) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onCancel();
            }
            finish();
        }
    }

    /**
     * Moves a snapshot file so its path uses "snapshot" in place of "ReactNative-snapshot". If the
     * file does not exist, nothing changes.
     */
    private void renameCardFile() {
        if (TextUtils.isEmpty(cardBundle.getCardData())) {
            return;
        }
        // replace() rewrites every occurrence, e.g. "/cache/ReactNative-snapshot/a.png" becomes
        // "/cache/snapshot/a.png". cardData moves to the new path only when renameTo succeeds.
        String newFilePath = cardBundle.getCardData().replace("ReactNative-snapshot", "snapshot");
        File originFile = new File(cardBundle.getCardData());
        File targetFile = new File(newFilePath);
        if (originFile.exists()) {
            boolean renamed = originFile.renameTo(targetFile);
            String result = renamed ? "文件路径替换成功！" : "文件路径替换失败！";
            NTLog.i(TAG, result);
            if (renamed) {
                cardBundle.cardData(newFilePath);
            }
        }
    }

    /**
     * A null response or one with an empty cardUrl shows the error view. Otherwise the URL becomes
     * cardData, and the short URL is kept when present. The image is then downloaded, and that
     * step replaces cardData with the local path.
     */
    private void handleCardResult(ShareCardBean response) {
        if (response == null || TextUtils.isEmpty(response.getCardUrl())) {
            showError();
            return;
        }
        String cardUrl = response.getCardUrl();
        cardBundle.cardData(cardUrl);
        if (!TextUtils.isEmpty(response.getShortUrl())) {
            cardBundle.shortUrl(response.getShortUrl());
        }
        loadRemoteImage(cardUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar type is applied to the incoming intent before super.onCreate, and the
        // enter transition is set at the same time.
        if (getIntent() != null) {
            FragmentIntentHelper.applyStatusBarType2(getIntent());
        }
        overridePendingTransition(AnimIds.base_slide_alpha_in, AnimIds.base_stay_orig);
        super.onCreate(savedInstanceState);
        if (getIntent() != null && DataUtils.valid(getIntent().getExtras())) {
            // The bundle must be parsed before initViews and startLoading, since both read
            // cardBundle.
            cardBundle = new MakeCardBundleBuilder().convert(getIntent().getExtras());
        }
        setContentView(AppLayouts.activity_image_card_preview);
        initViews();
        startLoading();
        playEnterAnimation();
        // Registers a listener that closes the screen once a share event arrives; onDestroy
        // removes it again.
        if (stateListener == null) {
            stateListener = new WeakFinishCallback(this);
        }
        ShareCallbacks.addShareListener(stateListener);
    }

    @Override
    protected void onDestroy() {
        if (stateListener != null) {
            ShareCallbacks.removeShareListener(stateListener);
        }
        // Removes the card file once the screen is gone.
        deleteCardFile();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            cardBundle = new MakeCardBundleBuilder().convert(intent.getExtras());
        }
        // Calls loadCardByType directly and not startLoading, so the loading and error views keep
        // their current visibility.
        loadCardByType();
    }

    /**
     * Share listener that finishes the activity on any share event, whatever state string it gets.
     * It holds the activity only weakly, so a registration left behind does not keep a destroyed
     * activity alive.
     */
    private static class WeakFinishCallback implements ShareCallbacks.ShareEventListener {

        private WeakReference<Activity> activityRef;

        public WeakFinishCallback(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onShareEvent(String state) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }

    @Override
    protected boolean isSlideSupported() {
        return false;
    }
}
