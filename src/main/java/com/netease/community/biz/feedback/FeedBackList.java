/*
 * Lists the signed-in user's feedback items, newest first, and lets the user open or delete them.
 * onCreate shows a progress view, cancels one notification by id and queues fetchFeedBackReplies.
 * That method asks the server for replies to the stored feedback ids, saves successful replies in
 * the response transformer, and starts loader 0 through reloadList on both success and failure.
 * onLoadFinished hides the progress view, hands the cursor to a SimpleCursorAdapter whose
 * FeedBackViewBinder formats each row, toggles the empty view and reports the first screen to
 * PerfTracker. Tapping a row opens FeedBackDetailList for its fid; a long press asks for
 * confirmation before deleting it.
 */
package com.netease.community.biz.feedback;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.ThemeBinder;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.perf.PerfTracker;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import app.data2.FeedbackRecord;
import app.db.FeedbackTableManager;
import app.request2.RequestDefine;
import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeSetter;
import app.database.ListUtils;
import theme.ThemeManager;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import dialog.DialogCallback;
import dialog.DialogDelegate;
import feedback.DateFormatUtils;
import com.netease.community.utils.MainHandler;
import parser.TypedParser;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import volley.VolleyManager;

/**
 * Feedback List
 */
public class FeedBackList extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private ListView listView;
    private SimpleCursorAdapter adapter;
    private View progressView;
    private CommonStateView emptyView;
    /**
     * Per-instance key for the first-screen timing. It is started in onCreate, marked ready in
     * onLoadFinished and cancelled in onDestroy.
     */
    private final String statKey = PerfTracker.buildInstanceKey("feedback.list", this);

    /**
     * Shows the empty view only when the adapter has no rows; emptyView is assigned in onCreate
     * before any loader is started.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the empty view's image and title once; its visibility is handled separately by
     * updateEmptyState.
     */
    private void showEmptyState() {
        if (emptyView != null) {
            emptyView.setState(DrawableIds.news_base_empty_img,
                    ResourceIds.news_feedback_empty_title, 0, null);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Every path of fetchFeedBackReplies ends here, so the local rows load even when there are no
     * ids or the network fails.
     */
    private void reloadList() {
        initCursorLoader();
    }

    /**
     * Fetches replies for the stored feedback ids, then reloads the list whatever the result.
     */
    private void fetchFeedBackReplies() {
        final String fids = FeedbackHelper.joinFeedbackFids();
        // An empty id string leaves nothing to ask the server about, so the local table is loaded
        // at once.
        if (TextUtils.isEmpty(fids)) {
            reloadList();
            return;
        }

        BaseRequest request =
                new ConfiguredRequest<>(RequestDefine.getFollowedTopics(fids), new TypedParser<>(new TypeToken<NGBaseDataBean<FeedBackReplyBean>>() {
                }));
        // Saving happens in the transformer, which receives the parsed data. A response whose code
        // is not a success is passed on without saving anything.
        request.setTransformer(new BaseRequest.ResponseTransformer<NGBaseDataBean<FeedBackReplyBean>>() {
            @Override
            public NGBaseDataBean<FeedBackReplyBean> transform(int networkType, NGBaseDataBean<FeedBackReplyBean> data) {
                if (ResponseCodeChecker.isSuccessNgCode(data)) {
                    FeedbackHelper.saveFeedbackReplies(data.getData());
                }
                return data;
            }
        })
                .setListener(new ResponseListener<NGBaseDataBean<FeedBackReplyBean>>() {
                    // Both outcomes reload, so a network error still ends the progress state once
                    // the local rows have loaded.
                    @Override
                    public void onResponse(int networkType, NGBaseDataBean<FeedBackReplyBean> response) {
                        reloadList();
                    }

                    @Override
                    public void onErrorResponse(int networkType, VolleyError error) {
                        reloadList();
                    }
                });
        VolleyManager.addRequest(request);
    }

    /**
     * Reached from a Core.task() runnable and from the request callbacks, so initLoader is posted
     * through MainHandler. Because the id is 0, a repeat call reuses the existing loader instead
     * of creating another one.
     */
    private void initCursorLoader() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                getSupportLoaderManager().initLoader(0, null, FeedBackList.this);
            }
        });
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        setProgressVisible(false);
        if (adapter != null) {
            adapter.swapCursor(cursor);
            updateEmptyState();
            // Marks the first screen ready on the next draw of the list view.
            PerfTracker.markReadyOnDraw(statKey, findViewById(android.R.id.list));
        }
    }

    /**
     * progressView must already be assigned; onCreate sets it before the first call.
     */
    protected void setProgressVisible(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        findViewById(ViewIds.back_btn).setOnClickListener(v -> onBackClick(v));
        ((TextView) findViewById(ViewIds.title)).setText(ResourceIds.feedback_list);
    }

    @Override
    protected void onThemeApplied(ThemeSetter theme) {
        super.onThemeApplied(theme);
        ThemeBinder.bindTheme(this, theme, progressView);
        theme.setViewBackgroundDrawable(findViewById(ViewIds.feedback_list_panel), ColorRes2.bee_BG_F5);
        theme.setViewBackgroundDrawable(findViewById(ViewIds.thanks_your_fb), DrawableIds.base_white_bg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppLayouts.biz_fb_list_layout);
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
        final Intent intent = getIntent();
        if (intent.getData() == null) {
            intent.setData(FeedbackRecord.FeedbackUris.contentUri);
        }
        progressView = findViewById(ViewIds.progress);
        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        emptyView = (CommonStateView) findViewById(android.R.id.empty);
        showEmptyState();
        // Starts with no cursor. FeedBackViewBinder handles every mapped view, and the column and
        // view-id arrays are paired by index.
        adapter = new SimpleCursorAdapter(this,
                AppLayouts.biz_fb_list_item_layout,
                null,
                FeedBackViewBinder.columns,
                FeedBackViewBinder.viewIds);
        adapter.setViewBinder(new FeedBackViewBinder(this));
        listView.setAdapter(adapter);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels any notification shown under id 2000001 when the list opens.
        notificationManager.cancel(2000001);
        // Progress stays visible until the first onLoadFinished.
        setProgressVisible(true);
        PerfTracker.startPageFirstScreen(statKey);
        // The reply fetch starts from a Core.task() runnable rather than directly in onCreate.
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                FeedBackList.this.fetchFeedBackReplies();
            }
        }).enqueue();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads the "feedbacks" table for the current account only, with the newest time first.
        return new CursorLoader(this,
                ListUtils.getTableUri("feedbacks"),
                FeedbackTableManager.FEEDBACK_COLUMNS,
                "account_id=?",
                new String[]{ProfileManager.INSTANCE.getProfile().getUserId()},
                "time DESC");
    }

    @Override
    protected void onDestroy() {
        PerfTracker.cancel(statKey);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor cursor = (Cursor) listView.getItemAtPosition(position);
        // Column 1 of the row is the feedback id that FeedBackDetailList reads from its "fid"
        // extra.
        String feedbackId = cursor.getString(1);
        Intent intent = new Intent(this, FeedBackDetailList.class);
        intent.putExtra("fid", feedbackId);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter) listView.getAdapter();
        final Cursor cursor = adapter.getCursor();
        // The adapter's own cursor is moved to the pressed position. If it is null, closed or
        // shorter than the position, the long press is declined and no dialog appears.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return false;
        }
        // fid is captured now, before the user confirms; column 3 supplies the dialog text.
        final String fid = cursor.getString(1);
        NRSimpleDialog.createBuilder()
                .setTitleIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(ResourceIds.feedback_del_confirm))
                .setContent(cursor.getString(3))
                .setPositiveTitle(getString(ResourceIds.confirm))
                .setNegativeTitle(getString(ResourceIds.cancel))
                .setCancelable(true)
                .setListener(new DialogCallback() {
                    @Override
                    public boolean onCancel2(DialogDelegate dialog) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(DialogDelegate dialog) {
                        // Deletes through FeedbackTableManager by fid; this method does not start
                        // a reload itself.
                        FeedbackTableManager.deleteByFid(fid);
                        return false;
                    }
                })
                .show(this);
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
            updateEmptyState();
        }
    }

    /**
     * Formats the five mapped views. "read" is listed twice, so one value drives the new-message
     * tag while the divider slot only receives theming. Returning false for any other view leaves
     * SimpleCursorAdapter's default binding to run.
     */
    private static class FeedBackViewBinder implements SimpleCursorAdapter.ViewBinder {
        public final static String[] columns = {"content", "time"
                , "reply", "read", "read"};
        public final static int[] viewIds = new int[]{ViewIds.feedback_content, ViewIds.feedback_time
                , ViewIds.feedback_reply, ViewIds.feedback_new_tag, ViewIds.divider};
        private final Context context;
        private final ThemeSetter theme;

        public FeedBackViewBinder(Context mContext) {
            this.context = mContext;
            theme = ThemeManager.getInstance();
        }

        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
            int viewId = view.getId();
            if (viewId == ViewIds.feedback_content) {
                TextView content = (TextView) view;
                content.setText(cursor.getString(columnIndex));
                theme.setTextColor(content, ColorRes2.bee_Black33);
                return true;
            } else if (viewId == ViewIds.feedback_time) {
                String timeStr = DateFormatUtils.formatTimestamp(context, cursor.getLong(columnIndex), true);
                TextView time = (TextView) view;
                time.setText(timeStr);
                theme.setTextColor(time, ColorRes2.bee_Black99);
                return true;
            } else if (viewId == ViewIds.feedback_reply) {
                String replyStr = cursor.getString(columnIndex);
                // The reply line is hidden when the reply column is null or empty.
                if (!TextUtils.isEmpty(replyStr)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                TextView reply = (TextView) view;
                reply.setText(replyStr);
                theme.setTextColor(reply, ColorRes2.bee_Black99);
                return true;
            } else if (viewId == ViewIds.feedback_new_tag) {
                int hasNew = cursor.getInt(columnIndex);
                // Only a read value of exactly 1 shows the tag; FeedBackDetailList writes 0 when a
                // thread is opened.
                if (hasNew == 1) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                theme.setImageDrawable((ImageView) view, DrawableIds.biz_fb_new_message_tag);
                theme.setViewBackgroundDrawable(view, DrawableIds.base_list_selector);
                return true;
            } else if (viewId == ViewIds.divider) {
                // The divider ignores the column value and only receives its themed background.
                theme.setViewBackgroundDrawable(view, ColorRes2.bee_Bluegrey0);
                return true;
            }
            return false;
        }
    }
}
