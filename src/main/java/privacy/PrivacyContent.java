/*
 * Immutable set of texts fixed at construction. The message is held as a CharSequence rather than
 * a String, so any styling it carries is kept for the dialog.
 */
package privacy;

/**
 * 隐私弹窗展示的内容：标题、带链接的正文和两个按钮的文案
 */
public class PrivacyContent {

    private final String title;
    private final CharSequence message;
    private final String confirmText;
    private final String exitText;

    public PrivacyContent(String title, CharSequence message, String confirmText, String exitText) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.exitText = exitText;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getExitText() {
        return exitText;
    }
}
