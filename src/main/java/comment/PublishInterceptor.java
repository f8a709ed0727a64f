package comment;

/**
 * Input panel callback that does nothing by default: it intercepts nothing and ignores every
 * click. Callers override the steps they want to block or report and call super for the rest.
 */
public class PublishInterceptor implements CommentPanelView.CommentPanelCallback {

	@Override
	public boolean shouldIntercept() {
		return false;
	}

	@Override
	public void onSendClick() {
	}

	@Override
	public void onGiftClick() {
	}

	@Override
	public void onMenuClick() {
	}

	@Override
	public void onDismiss() {
	}
}
