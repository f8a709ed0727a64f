/*
 * Shows the message thread of one feedback item as a chat-style list and lets the user add to it.
 * onCreate reads the feedback id from the "fid" extra before starting loader 0, because
 * onCreateLoader builds its query from that id. The CursorLoader then feeds rows for that id and
 * the current account, oldest first, into FeedBackDetailAdapter through onLoadFinished, and
 * onLoaderReset detaches them. At the same time a queued task sets the feedback's "read" column to
 * 0, and the input panel opens CreateNewFeedBack carrying the same id.
 */
package com.netease.community.biz.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.netease.cm.core.Core;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments;
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment;

import app.theme.ThemeSetter;
import theme.ThemeManager;
import app.touch.ViewUtils;
import app.video2.ImageItem;
import app.video2.LivePhotoItemInfo;
import app.data2.FeedbackDetailRecord;
import app.db.FeedbackDetailTableManager;
import app.db.FeedbackTableManager;
import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import comment.helper.PressableLinkMovement;
import feedback.DateFormatUtils;
import glide.mediastore.ImageLoaderImpl;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Feedback Detail List
 */
public class FeedBackDetailList extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {
    private ListView listView;
    private SimpleCursorAdapter adapter;

    /**
     * Feedback id from the "fid" extra. It is used in the loader's selection, in the read-flag
     * update and in the extra passed to CreateNewFeedBack.
     */
    private String feedbackId;

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout. onCreate
     * calls it before building the adapter, which is then attached to listView.
     */
    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        listView.setSelector(android.R.color.transparent);
        TextView newFeedBack = (TextView) findViewById(ViewIds.fb_detail_text);
        newFeedBack.setText(getString(ResourceIds.feedback_iwantto));
        // The whole create panel, not only its text, starts a new message for this thread.
        findViewById(ViewIds.create_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCreateFeedBack();
            }
        });
    }


    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Passes "from_detail" as true and the current feedbackId, so the new screen receives the
     * thread it was opened from.
     */
    private void openCreateFeedBack() {
        Intent intent = new Intent(this, CreateNewFeedBack.class);
        intent.putExtra("from_detail", true);
        intent.putExtra("feedback_id", feedbackId);
        startActivity(intent);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor, unlike changeCursor, does not close the cursor it replaces; the loader owns
        // and closes its own cursors.
        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        findViewById(ViewIds.back_btn).setOnClickListener(v -> onBackClick(v));
        ((TextView) findViewById(ViewIds.title)).setText(ResourceIds.feedback_content);
    }

    @Override
    protected void onThemeApplied(ThemeSetter theme) {
        super.onThemeApplied(theme);
        theme.setViewBackgroundDrawable(findViewById(android.R.id.list), ColorRes2.bee_BG_F5);
        theme.setViewBackgroundDrawable(findViewById(ViewIds.create_panel), DrawableIds.biz_tie_comment_reply_bg);
        TextView newFeedbackText = (TextView) findViewById(ViewIds.fb_detail_text);
        theme.setViewBackgroundDrawable(newFeedbackText, DrawableIds.biz_tie_reply_edittext_drawable);
        // Only the left compound drawable is set; the three zeros leave the other sides empty.
        theme.setTextDrawables(newFeedbackText, DrawableIds.biz_tie_comment_reply_write,
                0, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppLayouts.biz_fb_detail_list_layout);
        // Key presses the activity does not handle are treated as menu shortcuts.
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
        final Intent intent = getIntent();
        // Gives the intent a default data URI when the caller sent none; the loader itself queries
        // the detail content URI directly.
        if (intent.getData() == null) {
            intent.setData(FeedbackDetailRecord.FeedbackDetailUris.contentUri);
        }
        initViews();
        // Created with a null cursor, so rows arrive only through onLoadFinished. super.bindView
        // fills target views from the listed columns by position, and bindView below then
        // overrides layout, media and visibility for each row.
        adapter = new FeedBackDetailAdapter(this,
                AppLayouts.biz_fb_detail_list_item_layout,
                null,
                new String[]{"content",
                        "img_url",
                        "video_url",
                        "time"},
                new int[]{ViewIds.feedback_content,
                        ViewIds.feedback_img,
                        ViewIds.feedback_time});
        listView.setAdapter(adapter);
        // Read before initLoader, because initLoader calls onCreateLoader right away when no
        // loader 0 exists yet, and that query uses feedbackId as a selection argument.
        feedbackId = intent.getStringExtra("fid");
        getSupportLoaderManager().initLoader(0, null, this);
        // Queued through Core.task() rather than run inline in onCreate. It writes "read" = 0 for
        // this user's row of this feedback, and FeedBackList shows its new-message tag only when
        // that value is 1.
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("read", 0);
                FeedbackTableManager.updateFeedback(ProfileManager.INSTANCE.getProfile().getUserId(), feedbackId, cv);
            }
        }).enqueue();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only rows whose fid is this thread and whose account_id is the signed-in user,
        // sorted by time ascending so the oldest message is at the top.
        return new CursorLoader(this,
                FeedbackDetailRecord.FeedbackDetailUris.contentUri,
                FeedbackDetailTableManager.FEEDBACK_DETAIL_COLUMNS,
                "fid=? and account_id=?",
                new String[]{feedbackId, ProfileManager.INSTANCE.getProfile().getUserId()},
                "time ASC");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listView = null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // Detaches the cursor the loader is about to close, so the list stops reading from it.
            adapter.swapCursor(null);
        }
    }

    /**
     * Lays out each row as a chat bubble. Column 5 of the projection picks the side, and only
     * right-side rows (value 0) may show an image or video thumbnail.
     */
    private class FeedBackDetailAdapter extends SimpleCursorAdapter {

        private final int smallMargin;
        private final int largeMargin;
        private final ThemeSetter theme;

        public FeedBackDetailAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);
            // Margins are fixed in dp and converted once. At density 2.0, smallMargin is 10 px and
            // largeMargin is 100 px; at 3.0 they are 15 px and 150 px.
            final float density = (getResources().getDisplayMetrics()).density;
            smallMargin = (int) (5 * density);
            largeMargin = (int) (50 * density);
            theme = ThemeManager.getInstance();
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // super.bindView fills the mapped views first; everything below adjusts layout, media
            // and visibility on top of that.
            super.bindView(view, context, cursor);
            LinearLayout feedBackPanel = (LinearLayout) view.findViewById(ViewIds.feedback_item_panel);
            LinearLayout feedBackBottom = (LinearLayout) view.findViewById(ViewIds.feedback_item_bottom);
            // These are the views' own LayoutParams objects, so changing their margins and gravity
            // changes the row directly. Rows are recycled, so both branches set margins, gravity,
            // padding and media visibility every time and leave nothing from an earlier binding.
            LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) feedBackPanel.getLayoutParams();
            LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) feedBackBottom.getLayoutParams();
            // Re-shows a panel that an earlier binding of this recycled row may have hidden
            // because its text was empty.
            ViewUtils.show(feedBackPanel);
            TextView content = (TextView) view.findViewById(ViewIds.feedback_content);
            NTESImageView2 img = (NTESImageView2) view.findViewById(ViewIds.feedback_img);
            ImageView videoTag = (ImageView) view.findViewById(ViewIds.video_tag);
            ThemeManager.getInstance().setImageDrawable(videoTag, DrawableIds.biz_album_list_play_icon);
            TextView time = (TextView) view.findViewById(ViewIds.feedback_time);
            // Routes taps on the links that Linkify adds below through the shared movement method.
            content.setMovementMethod(PressableLinkMovement.getSharedInstance());
            int padding5 = context.getResources().getDimensionPixelSize(DimenIds.biz_fb_paddingx5);
            int padding10 = context.getResources().getDimensionPixelSize(DimenIds.biz_fb_paddingx10);
            int padding20 = context.getResources().getDimensionPixelSize(DimenIds.biz_fb_paddingx20);
            int isHe = cursor.getInt(5);
            //0 表示自己
            if (isHe == 0) {
                theme.setViewBackgroundDrawable(feedBackPanel, DrawableIds.biz_fb_bubble_me);
                // Own messages sit on the right. With the density 2.0 example, the bubble is inset
                // 100 px from the left and 10 px from the right.
                panelParams.setMargins(largeMargin, panelParams.topMargin, smallMargin, panelParams.bottomMargin);
                panelParams.gravity = Gravity.RIGHT;
                bottomParams.gravity = Gravity.RIGHT;
                content.setPadding(padding10, padding5, padding10, padding5);
                time.setPadding(padding10, 0, padding20, padding5);
                // Column 4 is split into URLs. Only the first entry is a thumbnail candidate, and
                // only when it is non-empty.
                final String[] urls = FeedbackHelper.splitFids(cursor.getString(4));
                String imgSource = null;
                if (urls != null && urls.length > 0) {
                    if (!TextUtils.isEmpty(urls[0])) {
                        imgSource = urls[0];
                    }
                }
                boolean isVideo = false;
                if (TextUtils.isEmpty(imgSource)) {
                    // No image: fall back to the video url
                    final String videoUrl = cursor.getString(6);
                    isVideo = !TextUtils.isEmpty(videoUrl);
                    if (isVideo) {
                        imgSource = videoUrl;
                    }
                }
                // A non-empty source shows the thumbnail; the play badge appears only when that
                // source came from column 6.
                if (!TextUtils.isEmpty(imgSource)) {
                    img.setVisibility(View.VISIBLE);
                    ViewUtils.setVisible(videoTag, isVideo);
                    // The anonymous listener needs final captures. Each binding installs a fresh
                    // listener that holds this row's values.
                    final boolean finalIsVideo = isVideo;
                    final String finalImgSource = imgSource;
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (finalIsVideo) {
                                // For a video, one network AlbumFile whose media and thumbnail
                                // URIs are both the video URL is passed to AppRouter.selectImages
                                // at index 0.
                                ArrayList<AlbumFile> list = new ArrayList<>();
                                AlbumFile albumFile = new AlbumFile();
                                albumFile.setMediaType(2);
                                albumFile.setMediaUri(Uri.parse(finalImgSource));
                                albumFile.setNet(true);
                                albumFile.setThumbUri(Uri.parse(finalImgSource));
                                list.add(albumFile);
                                AppRouter.selectImages(view.getContext(), list, 0, 3, null, null);
                            } else {
                                // For images, every non-empty URL from column 4 goes into the
                                // preview, which opens at index 0. With two URLs, the first is
                                // shown and the second can be reached inside the preview.
                                List<ImageItem> imageItem = new ArrayList<>();
                                for (String url : urls) {
                                    if (!TextUtils.isEmpty(url)) {
                                        imageItem.add(new ImageItem("", url, null, 0, 0, false, 0L, false, null));
                                    }
                                }
                                CommonPreviewMediaArguments arguments = new CommonPreviewMediaArguments(
                                        imageItem, 0, false, false, false, false, true, true,
                                        new Function1<List<? extends LivePhotoItemInfo>, Unit>() {
                                    @Override
                                    public Unit invoke(List<? extends LivePhotoItemInfo> o) {
                                        return null;
                                    }
                                }, null);
                                CommonPreviewMediaFragment.Launcher.launch(context, arguments);
                            }
                        }
                    });
                    img.cutType(1);
                    // Loads through an image loader tied to this activity; the same source string
                    // is used whether it is an image URL or a video URL.
                    img.loadImage(ImageLoaderImpl.getInstance().fromActivity(FeedBackDetailList.this), imgSource);
                } else {
                    img.setVisibility(View.GONE);
                    videoTag.setVisibility(View.GONE);
                }
            } else {
                // Messages from the other side mirror the layout to the left and never show media,
                // so both the image and the badge are hidden.
                theme.setViewBackgroundDrawable(feedBackPanel, DrawableIds.biz_fb_bubble_he);
                panelParams.setMargins(smallMargin, panelParams.topMargin, largeMargin, panelParams.bottomMargin);
                panelParams.gravity = Gravity.LEFT;
                bottomParams.gravity = Gravity.LEFT;
                content.setPadding(padding20, padding5, padding10, padding5);
                time.setPadding(padding20, 0, padding10, padding5);
                img.setVisibility(View.GONE);
                videoTag.setVisibility(View.GONE);
            }
            // Column 2 is read as a long timestamp and formatted for display.
            String timeStr = DateFormatUtils.formatTimestamp(context, cursor.getLong(2), true);
            time.setText(timeStr);
            theme.setTextHighlight(content, ColorRes2.biz_feedback_link_color);
            // Runs after the highlight colour is set and turns web URLs in the bound content into
            // links.
            Linkify.addLinks(content, Linkify.WEB_URLS);
            // A row whose text is empty hides its whole panel.
            if (TextUtils.isEmpty(content.getText())) {
                ViewUtils.setGone(feedBackPanel);
            }
        }
    }
}
