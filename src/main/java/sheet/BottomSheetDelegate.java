package sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;

import app.theme.ThemeSetter;

/**
 * The content of a bottom sheet dialog (PublishTagSelectDialog, ReaderMotifPublishBottomDialog,
 * PersonalLabelSelectDialog): it builds the sheet's view and hears the sheet's theme, slides and end.
 */
public interface BottomSheetDelegate {

    void attach(BaseBottomSheetFragment sheet);

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** minHeight and maxHeight are the peek and expanded heights the sheet was given. */
    void onViewCreated(View rootView, Bundle savedInstanceState, int minHeight, int maxHeight);

    void applySkin(ThemeSetter theme, View rootView);

    void onSlide(View bottomSheet, float slideOffset);

    void onDestroy();

    void onDismiss();
}
