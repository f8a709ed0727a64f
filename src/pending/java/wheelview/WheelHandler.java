/*
 * Turns message codes into WheelView calls on the handler's thread: 1000 redraws, 2000 calls t
 * with FLING, 3000 calls o, and other codes are ignored.
 */
package wheelview;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

/**
 * 处理 WheelView 的刷新、滚动与选中消息
 */
public final class WheelHandler extends Handler {
	
	private final WheelView wheelView;
	
	public WheelHandler(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000: // 刷新
			wheelView.invalidate(); break;
		case 2000: // 惯性滚动
			wheelView.t(WheelView.ACTION.FLING);
			break;
		case 3000: // 选中
			wheelView.o();
			break;
		}
	}
}
