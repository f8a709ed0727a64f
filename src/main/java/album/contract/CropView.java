/*
 * View callbacks for the crop screen: confirm receives the CropImageView and its HighlightView
 * crop box, and cancel takes no arguments.
 */
package album.contract;

import app.album.AlbumPresenter;

import com.netease.newsreader.common.album.widget.crop.CropImageView;
import com.netease.newsreader.common.album.widget.crop.HighlightView;

public interface CropView extends AlbumPresenter {

    void onCropConfirm(CropImageView cropImageView, HighlightView cropHV);

    void cancel();
}
