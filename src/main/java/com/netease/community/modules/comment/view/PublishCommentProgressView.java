/*
 * Shows a collapsible progress strip for comment publish tasks run by CommentPublishManager. While
 * attached, it listens to that manager. Each callback rebuilds the list of matching tasks: those
 * with isMediaDate true whose reply id equals listenerKey, or all such tasks when listenerKey is
 * the signed-in user's id. It follows one tracked task through taskId and posts a title and bar
 * update. The strip opens and closes by animating this view's height and the inner container's top
 * margin together, and the animating flag records whether it is shown.
 */
package com.netease.community.modules.comment.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;

import comment.base.CommentPublishCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.StyleableIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;

public class PublishCommentProgressView extends ThemeFrameLayout implements CommentPublishCallback {


    private View progressContainer;

    private ProgressBar progressBar;

    private MyTextView titleView;

    /**
     * Read from the layout attributes; together with the container height, the two margins give
     * the open height of this view.
     */
    private int progressMarginTop;
    private int progressMarginBottom;
    private String listenerKey;
    private String taskId;

    /**
     * Collapsed height of this view; it is raised to 0 if negative before use.
     */
    private int minHeight;

    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    /**
     * Turns true when an opening animation starts and false when a closing one starts, so it means
     * "shown" rather than "animation running". animateProgress uses it to ignore a repeated open
     * or close.
     */
    private boolean animating = false;
    /**
     * Percent of the tracked task shown by the bar, written by refreshTasks, onPublishStarted and
     * onPublishProgress.
     */
    private int progress;

    /**
     * This and currentTopMargin hold the last animated values, which a close starts from, so an
     * interrupted open is closed from where it stopped.
     */
    private int currentHeight;

    private int currentTopMargin;

    /**
     * Refilled in place by refreshTasks; because it is held weakly, refreshTasks creates a new
     * list whenever the reference has been cleared.
     */
    private WeakReference<List<CommentPublishTaskInfo>> taskList;

    public PublishCommentProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public PublishCommentProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        View.inflate(context, AppLayouts.biz_comment_publish_progress, this);
        progressContainer = findViewById(ViewIds.progress_container);
        titleView = findViewById(ViewIds.progress_title);
        progressBar = findViewById(ViewIds.progress);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.PublishCommentProgressView);
            progressMarginTop = ta.getDimensionPixelSize(StyleableIds.PublishCommentProgressView_progressMarginTop, 0);
            progressMarginBottom = ta.getDimensionPixelSize(StyleableIds.PublishCommentProgressView_progressMarginBottom, 0);
            minHeight = ta.getDimensionPixelSize(StyleableIds.PublishCommentProgressView_progressMarginBottom, 0);
            ta.recycle();
        }
    }

    private void hideProgress() {
        animateProgress(false);
    }

    private void applyHeight(ValueAnimator valueAnimator) {
        int anim = (int) valueAnimator.getAnimatedValue();
        this.currentHeight = anim;
        // Needs existing layout params, which holds once the view sits in a parent.
        getLayoutParams().height = anim;
        requestLayout();

    }

    private void applyTopMargin(ValueAnimator valueAnimator) {
        int anim = (int) valueAnimator.getAnimatedValue();
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) progressContainer.getLayoutParams();
        currentTopMargin = anim;
        params.topMargin = anim;
        progressContainer.requestLayout();
    }

    private void updateProgress(List list) {
        if (!DataUtils.valid(list)) {
            animateProgress(false);
        }
        // The count suffix appears only for more than one task: 3 tasks add "3条", while a single
        // task adds an empty string.
        titleView.setText(getResources().getString(ResourceIds.biz_comment_publish_sending, list.size() > 1 ? list.size() + "条" : ""));

        progressBar.setProgress(progress);
    }

    /**
     * The show argument picks the direction, and both animators are rebuilt on each call. Worked
     * example with margins 10 and 8, container height 40 and minHeight 0: opening runs the height
     * from 0 to 58 and the top margin from -40 to 10, sliding the container down into view.
     * Closing runs the height from min(currentHeight, 58) to 0 and the margin from
     * min(currentTopMargin, 10) to -40.
     */
    private synchronized void animateProgress(boolean show) {
        int min = Math.max(minHeight, 0);
        if (show) {
            if (animating) {
                return;
            }
            animating = true;
        } else {
            if (!animating) {
                return;
            }
            animating = false;
        }

        int containerHeight = progressContainer.getLayoutParams().height;
        int progressMarginAll = getProgressMarginTop() + getProgressMarginBottom() + containerHeight;
        int max = show ? progressMarginAll : min;
        min = show ? min : Math.min(currentHeight, progressMarginAll);

        // A running animator is cancelled before it is replaced, so an interrupted open stops
        // writing the height once the close takes over.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }

        expandAnimator = ValueAnimator.ofInt(min, max);
        expandAnimator.addUpdateListener(this::applyHeight);
        expandAnimator.setDuration(300);
        expandAnimator.setInterpolator(show ? new DecelerateInterpolator() : new LinearInterpolator());
        expandAnimator.start();


        max = show ? progressMarginTop : -containerHeight;
        min = show ? -containerHeight : Math.min(currentTopMargin, progressMarginTop);

        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }

        collapseAnimator = ValueAnimator.ofInt(min, max);
        collapseAnimator.addUpdateListener(this::applyTopMargin);
        // Opening slides the margin over 500 ms, longer than the 300 ms height change; closing
        // takes 230 ms.
        collapseAnimator.setDuration(show ? 500 : 230);
        collapseAnimator.setInterpolator(show ? new DecelerateInterpolator() : new LinearInterpolator());
        collapseAnimator.start();

    }

    private void refreshTasks() {
        if (taskList == null || taskList.get() == null) {
            taskList = new WeakReference<>(new ArrayList<>());
        }
        List<CommentPublishTaskInfo> list = taskList.get();
        if (list == null) {
            return;
        }
        // The list is rebuilt from the manager's running tasks on each call. taskId is taken from
        // the first matching task only while no task is tracked.
        list.clear();
        List<CommentPublishTaskInfo> taskInfos = CommentPublishManager.INSTANCE.getAllRunningTaskInfos();
        // Without a listenerKey, nothing is added and the list stays empty.
        if (DataUtils.valid(taskInfos) && !TextUtils.isEmpty(listenerKey)) {
            for (CommentPublishTaskInfo taskInfo : taskInfos) {
                if (taskInfo == null) {
                    return;
                }
                if (!taskInfo.isMediaDate()) {
                    continue;
                }
                if (TextUtils.equals(taskInfo.getReplyId(), listenerKey) || TextUtils.equals(listenerKey, ProfileManager.INSTANCE.getProfile().getUserId())) {
                    if (TextUtils.isEmpty(taskId)) {
                        taskId = taskInfo.getTaskId();
                    }
                    list.add(taskInfo);
                }
                // Progress comes from the tracked task even when that task fails the key checks
                // above.
                if (TextUtils.equals(taskId, taskInfo.getTaskId())) {
                    progress = taskInfo.getProgress();
                }
            }
        }
        // Posting defers the title and bar update to the view's message queue, so it runs after
        // the current callback returns.
        post(() -> {
            updateProgress(list);
        });

    }

    private int getSize() {
        if (taskList == null || taskList.get() == null) {
            return 0;
        }
        return taskList.get().size();
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        super.applyTheme(isNightTheme);
        // Re-resolving the drawable makes the bar follow theme changes.
        progressBar.setProgressDrawable(ThemeManager2.getInstance().resolveDrawable(getContext(), DrawableIds.biz_comment_publish_progress_bg));
    }

    @Override
    public void onPublishStarted(String publishTaskId) {
        refreshTasks();
        // Only a start of the tracked task matters. If matching tasks remain, the strip is kept
        // shown with progress reset to 0.
        if (!TextUtils.equals(publishTaskId, taskId)) {
            return;
        }
        if (getSize() > 0) {
            if (!animating) {
                animateProgress(true);
            }
            progress = 0;
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        }
    }

    @Override
    public void onPublishFailed(String publishTaskId, CommentPublishTaskInfo task, SendCommentResultBean result) {
        // Clearing taskId lets the following refreshTasks adopt another matching task as the
        // tracked one.
        if (TextUtils.equals(taskId, publishTaskId)) {
            taskId = "";
        }
        refreshTasks();
    }

    @Override
    public void onPublishProgress(String publishTaskId, long current, long total) {
        if (TextUtils.isEmpty(publishTaskId)) {
            return;
        }
        if (TextUtils.equals(publishTaskId, taskId)) {
            // Converts to percent with the multiplication done first in long arithmetic: current 3
            // of total 4 gives 300 / 4 = 75.
            progress = (int) ((current * 100) / total);
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }

    }

    @Override
    public void onPublishSucceeded(String publishTaskId, CommentPublishTaskInfo task, SendCommentResultBean result) {
        // As on failure, a finished tracked task frees taskId for the next match.
        if (TextUtils.equals(taskId, publishTaskId)) {
            taskId = "";
        }
        refreshTasks();
        // The close is posted, so it runs after the update that refreshTasks has already posted.
        if (getSize() == 0 && animating) {
            post(this::hideProgress);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // On attach, the strip is synced with tasks already running, opening or closing without
        // waiting for a callback, and only then is the listener registered.
        super.onAttachedToWindow();
        refreshTasks();
        if (getSize() == 0) {
            if (animating) {
                animateProgress(false);
            }
        } else {
            if (!animating) {
                animateProgress(true);
            }
        }
        CommentPublishManager.INSTANCE.addCommentPublishListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering keeps manager callbacks from reaching the view once it is no longer
        // attached.
        CommentPublishManager.INSTANCE.removeCommentPublishListener(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public String getListenerKey() {
        return listenerKey;
    }

    /**
     * A new key takes effect at the next refreshTasks, which runs on attach and on publish start,
     * failure and success.
     */
    public void setListenerKey(String listenerKey) {
        this.listenerKey = listenerKey;
    }

    public int getProgressMarginBottom() {
        return progressMarginBottom;
    }

    public void setProgressMarginBottom(int progressMarginBottom) {
        this.progressMarginBottom = progressMarginBottom;
    }

    public int getProgressMarginTop() {
        return progressMarginTop;
    }

    public void setProgressMarginTop(int progressMarginTop) {
        this.progressMarginTop = progressMarginTop;
    }
}
