/*
 * Bar view that inflates the publish-doc bar layout into itself through data binding. Both
 * constructors do this, so the title, image, progress animation and close button are looked up
 * once construction ends. A tap on the close button is forwarded to a stored callback when one is
 * present.
 */
package com.netease.community.modules.publishnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.NTESLottieView;

import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeRefreshable;

import functional.Func0;

public class PublishBarView extends FrameLayout implements ThemeRefreshable, View.OnClickListener {

    private ImageView imageView, closeView;
    private TextView titleView;
    private NTESLottieView progressBar;
    private View rootView;

    private Func0 clickListener;

    public PublishBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PublishBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        // attachToRoot is true, so the layout becomes a child of this bar and the lookups below
        // search inside it.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), AppLayouts.news_reader_publish_doc_bar_layout, this, true);

        rootView = binding.getRoot();
        titleView = rootView.findViewById(ViewIds.title);
        imageView = rootView.findViewById(ViewIds.image);
        progressBar = rootView.findViewById(ViewIds.img_progressbar);
        closeView = rootView.findViewById(ViewIds.publish_bar_close);

        // Only the close button gets this listener, and onClick still checks the id before acting.
        closeView.setOnClickListener(this);
        refreshTheme();
    }

    @Override
    public void refreshTheme() {

    }

    @Override
    public void onClick(View v) {
        // The tap is ignored when no callback is stored.
        if (v.getId() == ViewIds.publish_bar_close) {
            if (clickListener != null) {
                clickListener.call();
            }
        }
    }

}
