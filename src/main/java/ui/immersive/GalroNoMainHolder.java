/*
 * Variant of the immersive video holder that inflates biz_comment_immersive_video_item and reports
 * id 15 and type 17. It keeps the parent's binding and getData.
 */
package ui.immersive;

import android.view.View;
import android.view.ViewGroup;

import glide.mediastore.ImageSession;

import res.AppLayouts;
import app.res.ViewIds;

public class GalroNoMainHolder extends GalroNoHolder {
    public GalroNoMainHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_comment_immersive_video_item);
    }

    @Override
    public int getId() {
        return 15;
    }

    @Override
    public View getView() {
        return findView(ViewIds.immersive_video_main);
    }

    @Override
    public int getType() {
        return 17;
    }
}
