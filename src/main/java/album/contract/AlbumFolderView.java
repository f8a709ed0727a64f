/*
 * View side of AlbumMediaPresenter: callbacks for selecting and checking files, for finishing, and
 * for clicks on the camera and folder-switch views.
 */
package album.contract;

import android.view.View;

import app.album.AlbumPresenter;

import com.netease.newsreader.common.album.AlbumFile;

public interface AlbumFolderView extends AlbumPresenter {

    void onFileSelected(AlbumFile file);

    void onFileChecked(boolean isChecked, AlbumFile albumFile);

    void complete();

    void clickCamera(View view);

    void clickFolderSwitch(View view);

}
