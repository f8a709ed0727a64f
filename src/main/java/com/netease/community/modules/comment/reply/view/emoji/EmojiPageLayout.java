/*
 * Shows one emoji package as a grid page. The constructor picks a grid config from the type code.
 * It then builds the RecyclerView, the delete button and the loading/error state controller.
 * Finally it fills the adapter from the package EmojiManager already holds, or from the package
 * after a download. Emoji taps, delete-button clicks and delete touches go to one
 * EmojiClickListener, which the caller can swap later. A configuration change rebuilds the grid
 * layout manager. Becoming visible with a new height rebinds the items, and a theme refresh
 * rebinds them and restyles the delete button.
 */
package com.netease.community.modules.comment.reply.view.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.emoji.EmojiPackage;
import com.netease.community.utils.GradientUtils;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.bean.CommonHeaderData;

import app.emptystate.EmojiConfig;
import app.emptystate.StateViewController;

import app.emoji.EmojiDownloader;
import app.emoji.EmojiManager;
import app.emoji.EmojiUtils;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeRefreshable;

import theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EmojiPageLayout extends FrameLayout implements ThemeRefreshable {
    private String tag = "EmojiPageLayout";
    private RecyclerView recyclerView;
    private EmojiAdapter adapter;
    private List<Emoji> emojis = new ArrayList<>();
    private EmojiClickListener listener;
    /**
     * Raw type code passed in. 2 selects the default config, 3 the GIF config, and any other value
     * the small-emoji config. The same code also goes to the adapter and into the header.
     */
    private int emojiType;
    private ImageView deleteButton;
    private StateViewController stateView;
    private EmojiPackage emojiPackage;
    private Emoji deleteEmoji;
    /**
     * Grid config chosen from the type code. It supplies the span count, the vertical padding and
     * the scene that decides whether the delete button is shown.
     */
    private EmojiConfig pageType;
    /**
     * Height seen the last time the page became visible. It starts at 0, so the first visible pass
     * with a measured height rebinds the adapter.
     */
    private int lastHeight;
    private int scene;


    /**
     * initView must run before bindData, because bindData uses the adapter and the state
     * controller that initView creates. Example: type 3 with scene 1 picks the GIF config and
     * stores scene 1 on it.
     */
    public EmojiPageLayout(Context context, EmojiPackage emojiPackage, int type, int scene , EmojiClickListener listener) {
        super(context);
        this.emojiType = type;
        this.listener = listener;
        this.scene = scene;
        if (type == 2) {
            this.pageType = EmojiConfig.DEFAULT_EMOJI;
        } else if (type == 3) {
            this.pageType = EmojiConfig.GIF;
        } else {
            this.pageType = EmojiConfig.SMALL_EMOJI;
        }
        // The scene is written onto the chosen config object itself, and initView reads it from
        // there rather than from the scene field.
        this.pageType.scene = scene;
        this.emojiPackage = emojiPackage;
        initView();
        bindData();
    }

    /**
     * Reached only from bindData when EmojiManager already holds the package. If the page's
     * package has a higher version than the held copy, it is downloaded again; an equal or lower
     * version keeps the current items. Example: version 5 against a held version 4 triggers a
     * download.
     */
    private void checkPackageUpdate() {
        EmojiPackage localPackage = EmojiManager.getInstance().getPackageByBoxedId(emojiPackage.getPackageId());
        if (emojiPackage.getVersion() > localPackage.getVersion()) {
            downloadPackage();
        }
    }

    private void downloadPackage() {
        // On success the grid is shown and the adapter items are replaced with the package's
        // emojis. On failure the error view is shown, and its retry action calls this method
        // again.
        EmojiDownloader.getInstance().downloadPackage(emojiPackage, false, false, new EmojiDownloader.DownloadResultListener() {
            @Override
            public void onSuccess() {
                stateView.showContent();
                adapter.setItems(emojiPackage.getEmojis(), true);
            }

            @Override
            public void onFail() {
                stateView.showError();
            }
        });
    }

    /**
     * The header always carries the raw type code, the package name and the author info. A package
     * EmojiManager already knows is shown at once and then checked for a newer version. An unknown
     * package shows the loading state until downloadPackage reports success or failure.
     */
    private void bindData() {
        if (adapter != null) {
            HeaderData headerData = new HeaderData();
            headerData.type = emojiType;
            headerData.name = emojiPackage.getPackageName();
            headerData.authorInfo = emojiPackage.getAuthorInfo();
            adapter.setHeaderData(new CommonHeaderData<>(headerData));
        }
        if (EmojiManager.getInstance().containsPackage(emojiPackage.getPackageId())) {
            adapter.setItems(emojiPackage.getEmojis(), true);
            checkPackageUpdate();
        } else {
            stateView.showLoading();
            downloadPackage();
        }
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(getContext()).inflate(AppLayouts.biz_input_widget_emoji_page, this, true);
        recyclerView = (RecyclerView) findViewById(ViewIds.emoji_page_recycleview);
        deleteButton = (ImageView) findViewById(ViewIds.emoji_page_delete);
        // The button is made visible only for the small-emoji page outside scene 2. Otherwise it
        // keeps the visibility it is inflated with.
        if (pageType == EmojiConfig.SMALL_EMOJI && this.pageType.scene != 2) {
            deleteButton.setVisibility(VISIBLE);
        }
        // The adapter gets a wrapper that reads the listener field on every call, so a listener
        // set later through setOnItemClickListener also receives taps from the adapter.
        adapter = new EmojiAdapter(pageType, new EmojiClickListener() {
            @Override
            public void onEmojiClick(Emoji emoji, int type) {
                if (listener != null) {
                    listener.onEmojiClick(emoji, type);
                }
            }

            @Override
            public void onDeleteTouch(MotionEvent event) {
                if (listener != null) {
                    listener.onDeleteTouch(event);
                }
            }
        }, emojiType, null, null);
        recyclerView.setAdapter(adapter);
        // A synthetic emoji named "[delete]" is sent through onEmojiClick with type 0 when the
        // button is clicked, so the listener handles deletion the same way as an emoji tap.
        deleteEmoji = new Emoji();
        deleteEmoji.setName("[delete]");
        deleteButton.setBackground(GradientUtils.factory.createSolidDrawable(ColorRes2.bee_BG_FF, 1000, getContext()));
        deleteButton.setColorFilter(ThemeManager.getInstance().resolveColorStateList(getContext(), ColorRes2.bee_Black33).getDefaultColor());
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiClick(deleteEmoji, 0);
                }
            }
        });
        // While EmojiUtils.isDeleteEmoji accepts the synthetic emoji and a listener exists, each
        // touch event is forwarded and consumed. A touch listener that returns true bypasses the
        // view's own touch handling, so the click listener above runs only when this returns
        // false.
        deleteButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (EmojiUtils.isDeleteEmoji(deleteEmoji) && listener != null) {
                    listener.onDeleteTouch(event);
                    return true;
                }
                return false;
            }
        });

        // Items whose adapter view type is 10000 span the whole row; every other item takes one
        // cell. With a span count of 7, such an item fills all 7 columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), pageType.spanCount));
        setPadding(0, this.pageType.paddingTop, 0, this.pageType.paddingBottom);
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) != 10000) {
                    return 1;
                }
                return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            }
        });
        // The controller switches between the progress view, the error stub and the grid. Its
        // retry callback re-runs downloadPackage.
        stateView = new StateViewController((NTESLottieView) findViewById(ViewIds.progress),
                (ViewStub) findViewById(ViewIds.error_view_stub), recyclerView,null, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                downloadPackage();
                return null;
            }
        });
    }



    /**
     * Rebuilds the layout manager, the padding and the span lookup from pageType. The stored type
     * does not change pageType, so the column count stays that of the config chosen in the
     * constructor.
     */
    private void setEmojiType(int type) {
        this.emojiType = type;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), pageType.spanCount));
        setPadding(0, this.pageType.paddingTop, 0, this.pageType.paddingBottom);
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) != 10000) {
                    return 1;
                }
                return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setEmojiType(emojiType);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            return;
        }
        // The height is read in a posted runnable, after the visibility change has been laid out.
        // Items are rebound only when that height differs from the last one seen: a page last seen
        // at 600 px and now shown at 800 px rebinds once.
        post(new Runnable() {
            @Override
            public void run() {
                if (lastHeight != getHeight() && adapter != null) {
                    lastHeight = getHeight();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void refreshTheme() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        deleteButton.setBackground(GradientUtils.factory.createSolidDrawable(ColorRes2.bee_BG_FF, 1000, getContext()));
        deleteButton.setColorFilter(ThemeManager.getInstance().resolveColorStateList(getContext(), ColorRes2.bee_Black33).getDefaultColor());
    }

    public void setOnItemClickListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only updates the field. The scene already written onto pageType, and the delete-button
     * visibility set during construction, stay as they were.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    public interface EmojiClickListener {
        void onEmojiClick(Emoji emoji, int type);
        void onDeleteTouch(MotionEvent event);
    }

    /**
     * Header payload built in bindData and handed to the adapter wrapped in CommonHeaderData.
     */
    public static class HeaderData {
        int type;
        String name;
        JsonObject authorInfo;
    }
}
