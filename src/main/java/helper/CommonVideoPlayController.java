package helper;

import android.app.Dialog;

/**
 * Per-dialog state of a bottom sheet, written from its one caller (BottomSheetFragment): made with
 * the sheet's dialog, switched inactive on the sheet's pause and active on its resume. Nothing in
 * the tree says what else the switch drives, so it keeps the state only.
 */
public class CommonVideoPlayController {

    private final Dialog dialog;
    private boolean active = true;

    public CommonVideoPlayController(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
