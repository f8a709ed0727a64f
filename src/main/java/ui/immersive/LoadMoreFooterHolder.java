/*
 * List footer that renders the shared loading footer. In the NO_MORE state it replaces the text
 * with the video no-more-data string. Other states keep the parent's rendering.
 */
package ui.immersive;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.chat.base.list.FooterState;

import java.util.List;

import app.card.holder.FooterLoadingHolder;
import app.res.ResourceIds;

public class LoadMoreFooterHolder extends FooterLoadingHolder {
    public LoadMoreFooterHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected void renderFooter(FooterData data) {
        // super runs first, so the NO_MORE text overwrites whatever the parent set.
        super.renderFooter(data);
        if(data.getValue() == FooterState.NO_MORE) {
            setTextRes(ResourceIds.video_load_no_more_data);
        }

    }
    @Override
    public void bindWithPayloads(FooterData data, @NonNull List<Object> payloads) {
        super.bindWithPayloads(data, payloads);
    }
}
