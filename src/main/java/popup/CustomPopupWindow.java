package popup;

import android.widget.PopupWindow;

/**
 * 自定义 PopupWindow
 */
public class CustomPopupWindow extends PopupWindow {
}
