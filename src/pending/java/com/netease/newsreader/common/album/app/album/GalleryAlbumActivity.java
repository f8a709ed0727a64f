/*
 * Shows a full-screen gallery of album files and lets the user check and uncheck them under count,
 * size, duration and media-type limits. Input arrives through the public static fields, which
 * onCreate reads as they are, and through intent extras read by getBundle; without extras the
 * activity finishes at once. A GalleryView, held in bottomBar, renders everything and calls back
 * into this class through the AlbumItemView methods. Every check change updates checkedItems and
 * checkedCount together, notifies selectionListener, and refreshes the current item's state.
 * finish() resets most statics, so they must be set again before the next launch.
 */
package com.netease.newsreader.common.album.app.album;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.mvp.BaseActivity;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;

import widget.AlbumWidget;
import album.contract.AlbumItemView;
import album.contract.AlbumPresenter;
import app.res.AlbumLimitIds;
import res.AppLayouts;
import app.res.ResourceIds;
import album.ui.GalleryView;

import java.util.ArrayList;

public class GalleryAlbumActivity extends BaseActivity implements AlbumItemView {
    /**
     * These statics are shared with the launching code. galleryItems, checkedItems, startPosition
     * and currentIndex are read as they are in onCreate, and checkedItems is mutated in place.
     */
    public static ArrayList<AlbumFile> galleryItems;
    public static ArrayList<AlbumFile> checkedItems;
    public static int startPosition;
    /**
     * selectFile, deselectFile and clearSelection keep this count in step with checkedItems, but
     * it starts from whatever value it holds at launch.
     */
    public static int checkedCount;
    public static int currentIndex;
    /**
     * Must be set before any check change or completion, because those paths call it directly.
     */
    public static SelectionListener selectionListener;

    /**
     * Read from KEY_INPUT_FUNCTION. The values 0, 1 and 2 choose the message set in complete and
     * checkSelectable, and any other value throws AssertionError there.
     */
    private int function;
    private AlbumWidget widget;
    /**
     * In mode 1, checks accumulate under the limits; any other value keeps at most one file
     * checked.
     */
    private int choiceMode;
    private int imageLimit;
    private int videoLimit;
    /**
     * Holds the GalleryView created in onCreate; every page, bar, check-state and message update
     * goes through it.
     */
    private AlbumPresenter bottomBar;
    /**
     * Records whether the top and bottom bars are shown. toggleScrollMode flips it and
     * onTabSelected sets it.
     */
    private boolean barExpanded = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras close the activity before any layout is set.
        boolean result = getBundle();
        if (!result) {
            finish();
            return;
        }

        setContentView(AppLayouts.album_activity_album_gallery);

        // Binds the widget and mode, enables the view, binds galleryItems, moves to currentIndex,
        // then binds the checked files.
        bottomBar = new GalleryView(this, this);
        bottomBar.bindWidget(widget, startPosition, choiceMode);
        bottomBar.setDisabled(false);
        bottomBar.bindData(galleryItems);
        // Index 0 goes through setCurrentIndex so that the first item's disable and check state
        // are refreshed here. Any other index is passed to the view's setCurrentItem.
        if (currentIndex == 0)
            setCurrentIndex(currentIndex);
        else
            bottomBar.setCurrentItem(currentIndex);
        bottomBar.bindCheckedFiles(checkedItems);
    }

    public interface SelectionListener {
        void onFileChecked(AlbumFile file);

        void onSelectionComplete();
    }

    /**
     * Get data.
     */
    private boolean getBundle() {
        // All config comes from the extras. Bundle.getInt yields 0 for an absent key, so a missing
        // limit reads as 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            widget = bundle.getParcelable("KEY_INPUT_WIDGET");
            function = bundle.getInt("KEY_INPUT_FUNCTION");
            choiceMode = bundle.getInt("KEY_INPUT_CHOICE_MODE");
            imageLimit = bundle.getInt("KEY_INPUT_IMAGE_LIMIT_COUNT");
            videoLimit = bundle.getInt("KEY_INPUT_VIDEO_LIMIT_COUNT");
            return true;
        }
        return false;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        // The item at the old static index is reset first, then the static is overwritten. For
        // example, moving from 2 to 5 resets item 2 and refreshes item 5's disable and check
        // state.
        bottomBar.resetItem(GalleryAlbumActivity.currentIndex);
        GalleryAlbumActivity.currentIndex = currentIndex;
        if (galleryItems == null) {
            return;
        }
        AlbumFile file = DataUtils.getItemData(galleryItems, currentIndex);
        // A null file from getItemData ends the update without any refresh.
        if (file == null) {
            return;
        }
        refreshDisableState(file);
        refreshSelectionState(file);
    }

    @Override
    public void onPageIndexChanged(int position) {
    }

    @Override
    public void toggleCurrentChecked() {
        if (galleryItems == null) {
            return;
        }
        AlbumFile file = DataUtils.getItemData(galleryItems, currentIndex);
        if (file == null) {
            return;
        }
        // Goes through setFileChecked, so the same limits apply as for a direct check.
        setFileChecked(file, !file.isChecked());
    }

    @Override
    public void setFileChecked(AlbumFile file, boolean isChecked) {
        if (isChecked) {
            // In choice mode 1, a check must pass checkSelectable first; a rejected file is only
            // redrawn and nothing is added. Other modes clear every check and then select the
            // file, so at most one file stays checked.
            if (choiceMode == 1) {
                if (checkSelectable(file, null)) {
                    selectFile(file);
                    bottomBar.bindCheckedFiles(checkedItems);
                } else {
                    refreshSelectionState(file);
                }
            } else {
                clearSelection();
                selectFile(file);
                bottomBar.bindCheckedFiles(checkedItems);
            }
        } else {
            // Unchecking always removes the file and rebinds, with no limit checks.
            deselectFile(file);
            bottomBar.bindCheckedFiles(checkedItems);
        }
    }

    @Override
    public void scrollToCurrent() {
        bottomBar.scrollToPosition(currentIndex);
    }

    @Override
    public void scrollToFile(AlbumFile file) {
        // indexOf matches by equals. A file not in galleryItems shows a message chosen by media
        // type: 1 uses the image text and any other type the video text.
        int pos = galleryItems.indexOf(file);
        if (pos >= 0) {
            bottomBar.setCurrentItem(pos);
        } else {
            if ((1 == file.getMediaType())) {
                bottomBar.showMessage(ResourceIds.album_bottom_preview_image_not_in_folder);
            } else {
                bottomBar.showMessage(ResourceIds.album_bottom_preview_video_not_in_folder);
            }
        }
    }

    @Override
    public void toggleScrollMode(int currentIndex) {
        // Ignores its argument and flips both bars together.
        barExpanded = !barExpanded;
        bottomBar.setTopBarVisible(barExpanded);
        bottomBar.setBottomBarVisible(barExpanded);
    }

    @Override
    public void complete() {
        // With nothing checked, the message depends on function and the activity stays open.
        // Otherwise the listener is told before finish(), because finish() sets it to null.
        if (checkedCount == 0) {
            int messageResId;
            switch (function) {
                case 2: {
                    messageResId = ResourceIds.album_check_album_little;
                    break;
                }
                case 0: {
                    messageResId = ResourceIds.album_check_image_little;
                    break;
                }
                case 1: {
                    messageResId = ResourceIds.album_check_video_little;
                    break;
                }
                default: {
                    throw new AssertionError("This should not be the case.");
                }
            }
            bottomBar.showMessage(messageResId);
        } else {
            selectionListener.onSelectionComplete();
            finish();
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Position 1 hides both bars, positions 2 and 3 show both, and other positions change
        // nothing.
        if (position == 1) {
            barExpanded = false;
            bottomBar.setTopBarVisible(false);
            bottomBar.setBottomBarVisible(barExpanded);
        } else if (position == 2) {
            barExpanded = true;
            bottomBar.setTopBarVisible(true);
            bottomBar.setBottomBarVisible(barExpanded);
        } else if (position == 3) {
            barExpanded = true;
            bottomBar.setTopBarVisible(true);
            bottomBar.setBottomBarVisible(barExpanded);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Resets the shared statics so a later launch does not see this session's items, count,
        // index or listener; startPosition is left as it is.
        galleryItems = null;
        checkedItems = null;
        checkedCount = 0;
        currentIndex = 0;
        selectionListener = null;
        super.finish();
    }

    /**
     * Returns true when the file may be checked. Otherwise it shows the message last set, plus
     * selectedTips, and returns false. The count check (and, for function 2, the type check) runs
     * before the per-file size and duration checks, and a later failure overwrites the earlier
     * message, so only one text is shown.
     */
    private boolean checkSelectable(AlbumFile albumFile, String selectedTips) {
        String disableMessage = "";
        boolean isImageTooLarge = false;
        boolean isVideoTooLarge = false;
        boolean isImageAmountTooLarge = false;
        boolean isVideoDurationTooLong = false;
        // Holds true while checkedCount is below getMediaLimit(), meaning another file fits. For
        // example, a limit of 9 with 9 already checked gives false and sets the limit message.
        boolean isAlbumNumberTooMuch = checkedCount < getMediaLimit();
        switch (function) {
            case 0: {
                if (!isAlbumNumberTooMuch) {
                    // getQuantityString picks the plural form by the limit and also formats the
                    // limit into the text.
                    disableMessage = getResources().getQuantityString(AlbumLimitIds.album_check_image_limit, getMediaLimit(),
                            getMediaLimit());
                }
                break;
            }
            case 1: {
                if (!isAlbumNumberTooMuch) {
                    disableMessage = getResources().getQuantityString(AlbumLimitIds.album_check_video_limit, getMediaLimit(),
                            getMediaLimit());
                }
                break;
            }
            case 2: {
                // For function 2, a clash with the already checked type sets
                // album_check_video_unable when checkedType is 1 and album_check_image_unable when
                // it is 2. Without a clash, the limit text is the image one for 1 and the video
                // one for 2.
                int checkedType = AlbumMediaUtils.getCheckedMediaType(checkedItems);
                // A file whose type cannot be mixed with the checked ones is rejected before the count check.
                boolean isTypeUnable = false;
                if (albumFile != null && !AlbumMediaUtils.isTypeCompatible(checkedType, albumFile, checkedItems)) {
                    if (checkedType == 1) {
                        disableMessage = bottomBar.getString(
                                ResourceIds.album_check_video_unable);
                        isTypeUnable = true;
                    } else if (checkedType == 2) {
                        disableMessage = bottomBar.getString(
                                ResourceIds.album_check_image_unable);
                        isTypeUnable = true;
                    }
                }
                // A type clash forces rejection whatever the count is.
                if (isTypeUnable) {
                    isAlbumNumberTooMuch = false;
                } else if (!isAlbumNumberTooMuch) {
                    if (checkedType == 1) {
                        disableMessage = getResources().getQuantityString(AlbumLimitIds.album_check_image_limit, getMediaLimit(),
                                getMediaLimit());
                    } else if (checkedType == 2) {
                        disableMessage = getResources().getQuantityString(AlbumLimitIds.album_check_video_limit, getMediaLimit(),
                                getMediaLimit());
                    } else {
                        isAlbumNumberTooMuch = true;
                    }
                }
                break;
            }
            default: {
                throw new AssertionError("This should not be the case.");
            }
        }
        if (albumFile != null) {

            // Type 1 files have their size compared with 31457280, then the sizes of the already
            // checked files are summed against 314572800. Other types compare size with 314572800,
            // then duration with 3600000. Each hit sets its own flag and message.
            if (albumFile.getMediaType() == 1) {
                if (albumFile.getSize() > 31457280L) {
                    disableMessage = getResources().getString(ResourceIds.album_check_image_size_limit);
                    isImageTooLarge = true;
                } else {
                    long imGAmountSize = 0;
                    // Only files already in checkedItems are summed, and null entries are skipped.
                    // For example, ten checked files of 31457280 each total exactly 314572800,
                    // which still passes because the test is strictly greater.
                    for (AlbumFile file : checkedItems) {
                        if (null != file)
                            imGAmountSize += file.getSize();
                    }
                    if (imGAmountSize > 314572800L) {
                        disableMessage = getResources().getString(ResourceIds.album_check_image_amount_size_limit);
                        isImageAmountTooLarge = true;
                    }
                }
            } else {
                if (albumFile.getSize() > 314572800L) {
                    disableMessage = getResources().getString(ResourceIds.album_check_video_size_limit);
                    isVideoTooLarge = true;
                } else if (albumFile.getDuration() > 3600000L) {
                    disableMessage = getResources().getString(ResourceIds.album_check_video_duration_limit);
                    isVideoDurationTooLong = true;
                }
            }
        }
        // All five conditions must hold; on failure a non-empty selectedTips is appended to the
        // shown message.
        boolean remain = isAlbumNumberTooMuch && !isImageTooLarge && !isVideoTooLarge && !isImageAmountTooLarge
                && !isVideoDurationTooLong;
        if (!remain) {
            if (!TextUtils.isEmpty(selectedTips))
                disableMessage = disableMessage + selectedTips;
            bottomBar.showMessage(disableMessage);
        }
        return remain;
    }

    private void selectFile(AlbumFile file) {
        // Marks the file, notifies the listener, appends it and raises the count, then refreshes
        // the on-screen state only when the file is on the current page.
        file.setChecked(true);
        selectionListener.onFileChecked(file);
        checkedItems.add(file);
        ++checkedCount;
        if (isCurrentItem(file)) {
            refreshDisableState(file);
            refreshSelectionState(file);
        }
    }

    private boolean isCurrentItem(AlbumFile file) {
        // Compares unique ids rather than object identity, so a different AlbumFile instance with
        // the same id still counts as current.
        if (TextUtils.equals(DataUtils.getItemData(galleryItems, currentIndex).getUniqueId(), file.getUniqueId())) {
            return true;
        }
        return false;
    }

    private void deselectFile(AlbumFile file) {
        file.setChecked(false);
        selectionListener.onFileChecked(file);
        // remove matches by equals, and then the count drops by one.
        checkedItems.remove(file);
        --checkedCount;
        if (isCurrentItem(file)) {
            refreshDisableState(file);
            refreshSelectionState(file);
        }
    }

    private int getMediaLimit() {
        // The limit follows the first checked file's media type: 2 uses videoLimit and any other
        // type uses imageLimit. With nothing checked it is Integer.MAX_VALUE, so the count check
        // passes for the first file.
        int i = Integer.MAX_VALUE;
        if (null != checkedItems && !checkedItems.isEmpty()) {
            if (2 == checkedItems.get(0).getMediaType()) {
                return videoLimit;
            } else {
                return imageLimit;
            }
        }
        return i;
    }

    private void clearSelection() {
        // Each checked file is unflagged and reported to the listener before the list and count
        // are reset.
        for (AlbumFile file : checkedItems) {
            file.setChecked(false);
            selectionListener.onFileChecked(file);
        }
        checkedItems.clear();
        checkedCount = 0;
    }

    private void refreshSelectionState(AlbumFile album) {

        // The check style is active only in mode 1, and only for a file within both the image and
        // video limits.
        if (choiceMode != 1) {
            bottomBar.setCheckStyle(widget, false);
        } else {
            if (AlbumMediaUtils.isImageOverLimit(album, imageLimit)) {
                bottomBar.setCheckStyle(widget, false);
            } else if (AlbumMediaUtils.isVideoOverLimit(album, videoLimit)) {
                bottomBar.setCheckStyle(widget, false);
            } else {
                bottomBar.setCheckStyle(widget, true);
            }
        }
        // Membership is tested by equals. In mode 1 a checkable file that is in the list and
        // within both limits shows its 1-based position; for example, the third checked file shows
        // "3". A non-checkable file shows as disabled and unchecked with no text.
        boolean isAlbumInList = checkedItems.contains(album);
        if (choiceMode == 1) {

            int checkedType = AlbumMediaUtils.getCheckedMediaType(checkedItems);
            if (AlbumMediaUtils.isCheckable(checkedType, album, checkedItems, imageLimit, videoLimit)) {

                String selectedTips = "";
                if (!(AlbumMediaUtils.isImageOverLimit(album, imageLimit) || AlbumMediaUtils.isVideoOverLimit(album, videoLimit))
                        && isAlbumInList) {
                    int index = checkedItems.indexOf(album);
                    selectedTips = String.valueOf(index + 1);
                }
                bottomBar.setCheckState(true, isAlbumInList, selectedTips);
            } else {
                bottomBar.setCheckState(false, false, "");
            }
        } else {
            // Other modes never show a position number.
            bottomBar.setCheckState(true, isAlbumInList, "");
        }
        // The file's own flag is synced to list membership before the view is bound to it.
        if (album != null) {
            album.setChecked(isAlbumInList);
            bottomBar.bindCurrentFile(album);
        }
    }

    private void refreshDisableState(AlbumFile albumFile) {
        // Only the file's own disable flag is passed to the view; the selection limits play no
        // part here.
        boolean isDisable = albumFile.isDisable();
        bottomBar.setDisabled(isDisable);
    }
}
