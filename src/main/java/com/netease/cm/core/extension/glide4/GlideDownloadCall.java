/*
 * Downloads an image as a File through Glide, as a one-shot Call that can run synchronously or on
 * the task module. execute() builds a File request, applies a subset of the option settings,
 * submits it and blocks on the returned future, reporting success or failure through the
 * OptionProcessor. cancel() may come from another thread at any point; the cancelled flag plus the
 * target guarded by this object's lock make sure a submitted request is cancelled whether cancel
 * runs before or after submission.
 */
package com.netease.cm.core.extension.glide4;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.module.image.internal.ImageOption;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class GlideDownloadCall<Source> implements Call<File> {
    /**
     * Key for Core.task; Glide4Engine uses the same module for disk cache clearing and lookups.
     */
    public static final String GLIDE_TASK_MODULE = "com.netease.cm.core.extension.glide4";

    /**
     * Volatile because execute() and cancel() are expected to run on different threads.
     */
    private volatile boolean executed;
    private volatile boolean cancelled;
    private ImageOption<Source> imageOption;
    private OptionProcessor optionProcessor;
    /**
     * Written and read only under this object's lock, shared between execute(), cancel() and
     * isCancelled().
     */
    private FutureTarget<File> target;

    public GlideDownloadCall(ImageOption<Source> imageOption, OptionProcessor optionProcessor) {
        this.imageOption = imageOption;
        this.optionProcessor = optionProcessor;
    }

    @Override
    public File execute() throws Failure {
        // A call runs at most once; use copy() for a retry.
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
        if (cancelled) {
            throw FailureFactory.createCancelledFailure();
        }
        RequestManager requestManager = GlideUtils.getRequestManager(imageOption.getContainerHolder());
        // A missing request manager is reported as a cancellation rather than a load error.
        if (requestManager == null) {
            throw FailureFactory.createCancelledFailure();
        }
        RequestBuilder request = requestManager.as(File.class).load(imageOption.getSource());
        if (request == null) {
            return null;
        }
        request.addListener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                // Called for each successful file so permanent handling happens before the future
                // completes; returning false keeps the result flowing to the future.
                GlideUtils.handlePermanent(imageOption, model, target);
                return false;
            }
        });

        // Only priority, decode format, loader strategy and disk cache strategy are applied here,
        // unlike the full applyOption used by display().
        optionProcessor.applyPriority(request, imageOption);
        optionProcessor.applyDecodeFormat(request, imageOption);
        optionProcessor.applyLoaderStrategy(request, imageOption);
        optionProcessor.applyDiskCacheStrategy(request, imageOption);
        optionProcessor.notifyLoadStarted(imageOption);

        int[] size = imageOption.getSize();
        FutureTarget<File> submitted;
        // Without a size the original dimensions are requested; otherwise index 0 is width and 1
        // is height, so {300, 200} submits 300 by 200.
        if (size == null) {
            submitted = request.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        } else {
            submitted = request.submit(size[0], size[1]);
        }
        synchronized (this) {
            target = submitted;
        }
        // Rechecked after publishing the target: a cancel() that ran before the assignment found
        // no target to cancel, so the cancellation is applied here.
        if (cancelled) {
            submitted.cancel(true);
        }
        try {
            // Blocks until the load ends; a cancelled future makes get throw, which ends in the
            // catch below as a Failure.
            File result = target.get();
            optionProcessor.notifyLoadSuccess(imageOption, false);
            return result;
        } catch (Exception e) {
            // Every exception, cancellation included, is wrapped, reported to the option's
            // listeners and then rethrown.
            Failure failure = FailureFactory.createDecorFailure(e);
            optionProcessor.notifyLoadFailed(imageOption, failure);
            e.printStackTrace();
            throw failure;
        }
    }

    @Override
    public void enqueue() {
        enqueue(null);
    }

    @Override
    public void enqueue(ICallback<File> callback) {
        // The same execute() runs on the task module, so the one-shot rule applies to enqueued
        // calls too; the callback gets the file or the failure.
        Core.task(GLIDE_TASK_MODULE).call(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return execute();
            }
        }).enqueue(callback);
    }

    @Override
    public void cancel() {
        // The flag is set before reading the target so execute() sees it either at its first check
        // or at the recheck after submission.
        cancelled = true;
        Future currentTarget;
        synchronized (this) {
            currentTarget = target;
        }
        if (currentTarget != null) {
            currentTarget.cancel(true);
        }
    }

    @Override
    public boolean isCancelled() {
        if (cancelled) {
            return true;
        }
        synchronized (this) {
            // Also true when Glide's future was cancelled even without cancel() on this call.
            return target != null && target.isCancelled();
        }
    }

    @Override
    public Call<File> copy() {
        // The copy starts fresh, not executed and not cancelled, while sharing the option and
        // processor.
        return new GlideDownloadCall<Source>(imageOption, optionProcessor);
    }
}
