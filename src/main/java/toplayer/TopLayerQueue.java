/*
 * Shows top-layer views one at a time through TopViewLayerManager and queues further requests.
 * show either displays an item at once, updates the current one, drops an identical request or
 * appends to the deque. showItem adds the view and posts a timed message. When that message fires,
 * hideItem removes the view, and after a short gap showNext polls the next item, so items chain
 * through handler messages. A request with the same text as a persistent config replaces the
 * queued tail or refreshes the current item instead of adding another.
 */
package toplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;

import log.LogTag;

public class TopLayerQueue {
	// 通用的顶层单队列展示,不支持async

	private static TopLayerQueue instance=null;

	protected final INTTag logTag= LogTag.create(NTTagCategory.UI_BASE,getClass().getSimpleName());
	/**
	 * Default display time, used when a config has no positive duration.
	 */
	private final long showTimeoutMs=3000;
	/**
	 * Gap between removing one view and showing the next.
	 */
	private final long hideDelayMs =300;
	/**
	 * Posted when an item's display time ends, and handling it hides that item.
	 */
	private final int showWhat = 10;
	/**
	 * Posted after the hide gap, and handling it shows the next queued item.
	 */
	private final int hideWhat = 11;
	private final int stateShowing = 1;
	private final int stateIdle = 0;
	/**
	 * showItem sets this to showing, and it stays showing through the hide gap until showNext
	 * resets it. While it is showing, show queues new items.
	 */
	private int state = stateIdle;
	/**
	 * The item whose view is on screen. hideItem clears it even though the state stays showing.
	 */
	private LayerItem currentItem;
	private final LinkedBlockingDeque<LayerItem> queue =new LinkedBlockingDeque<>();


	/**
	 * Bound to the main looper, so message handling and the view changes it triggers run on the UI
	 * thread.
	 */
	private Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case showWhat:{
					if(msg.obj instanceof LayerItem){
						hideItem((LayerItem) msg.obj);
					}
					break;
				}
				case hideWhat:{
					showNext();
					break;
				}
				default:
					break;
			}
		}
	};

	private TopLayerQueue() {
	}

	public static synchronized TopLayerQueue getInstance() {
		if(instance ==null){
			instance =new TopLayerQueue();
		}
		return instance;
	}

	private void enqueue(LayerItem layerItem){
		// 更新尾部的即将展示内容
		if(!queue.isEmpty() && isUpdatable(queue.getLast().getConfig(),layerItem.getConfig())){
			queue.removeLast();
			NTLog.d(logTag,"replace in queue");
		}
		queue.add(layerItem);
		NTLog.d(logTag,"start in queue");
	}

	private void showItem(LayerItem layerItem){
		// The key from getTopViewKey is saved on the item so that hideItem later removes the view
		// from the same layer.
		if(state!= stateShowing&&layerItem!=null&&layerItem.getLayerView()!=null){
			layerItem.setDecorViewKey(TopViewLayerManager.instance().getTopViewKey());
			TopViewLayerManager.instance().addView(layerItem.getLayerView(),layerItem.getPriority(),layerItem.getLayerParams());
		}
		NTLog.d(logTag,"show");
		this.currentItem = layerItem;
		state= stateShowing;
		Message message= handler.obtainMessage(showWhat,layerItem);
		// A positive config duration wins, otherwise the default applies. For example, durationMs
		// 0 gives 3000 and 5000 gives 5000.
		long duration=showTimeoutMs;
		if(layerItem!=null && layerItem.getConfig()!=null){
			duration= LayerConfig.getDurationMs(layerItem.getConfig())>0? LayerConfig.getDurationMs(layerItem.getConfig()) : showTimeoutMs;
		}
		handler.sendMessageDelayed(message,duration);
	}

	private void updateItem(LayerItem layerItem,LayerConfig layerConfig){
		if(layerItem==null&&layerItem.getLayerView()==null){
			return;
		}
		// Cancelling the pending timeout restarts the window, so the updated item stays a full
		// showTimeoutMs from now, whatever duration its config sets.
		this.handler.removeMessages(showWhat);
		layerItem.updateConfig(layerConfig);
		Message message= handler.obtainMessage(showWhat,layerItem);
		handler.sendMessageDelayed(message,showTimeoutMs);
	}

	private void showNext(){
		// Going idle first lets showItem add the next view.
		state= stateIdle;
		if(queue==null || queue.isEmpty()){
			NTLog.d(logTag,"schedule next fail due to empty queue");
			return;
		}
		NTLog.d(logTag,"schedule next succeed!");
		LayerItem item=queue.poll();
		// Entries without a view are skipped by recursing until a showable item or an empty queue
		// is reached.
		if(item==null||item.getLayerView()==null){
			showNext();
		}else{
			showItem(item);
		}
	}

	private void hideItem(LayerItem layerItem){
		NTLog.d(logTag," hide status: "+ state);
		// The state is still showing here, so the view is removed with the key saved in showItem.
		if(state!= stateIdle&&layerItem!=null&&layerItem.getLayerView()!=null){
			TopViewLayerManager.instance().removeWithKey(layerItem.getDecorViewKey(),layerItem.getPriority());
			NTLog.d(logTag,"hide");
		}
		this.currentItem = null;
		Message message= handler.obtainMessage(hideWhat);
		handler.sendMessageDelayed(message,hideDelayMs);
	}

	public void show(LayerItem layerItem){
		if(layerItem==null)return;
		LayerConfig layerConfig= layerItem.getConfig();
		// With an empty queue the item may show at once. Otherwise it goes behind the queued items
		// to keep their order.
		if(queue.isEmpty()){
			if(currentItem!=null){
				LayerConfig cC= currentItem.getConfig();
				// An item whose config equals the one on screen is dropped.
				if(isSameConfig(cC,layerConfig)){
					return;
				}else {
					// 更新同key
					if(isUpdatable(cC,layerConfig)){
						updateItem(currentItem,layerConfig);
						NTLog.d(logTag,"update view content!");
					}else {
						enqueue(layerItem);
					}
				}
			}else if(state== stateShowing){
				// 上一个仍在隐藏间隔中,等待showNext
				enqueue(layerItem);
			}else {
				// first item in queue
				showItem(layerItem);
				NTLog.d(logTag,"start directly!");
			}
		}else {
			// >0,依次添加即可
			enqueue(layerItem);
		}
	}

	private boolean isSameConfig(LayerConfig l, LayerConfig r){
		// Compares every field through LayerConfig.equals and handles null on either side.
		return Objects.equals(l,r);
	}
	private boolean isUpdatable(LayerConfig config1, LayerConfig config2){
		// Both texts must be non-empty and equal, and the first config, the one already queued or
		// shown, must be persistent. A persistent "Saved" followed by a new "Saved" matches, but a
		// non-persistent one does not.
		if(config1==null||config2==null|| TextUtils.isEmpty(LayerConfig.getText(config1)) ||TextUtils.isEmpty(LayerConfig.getText(config2))){
			return false;
		}
		return LayerConfig.getText(config1).equals(LayerConfig.getText(config2)) && LayerConfig.isPersistent(config1);
	}

	/**
	 * Callers supply the view, priority, layout params and config, and the queue stores the decor
	 * view key on the item.
	 */
	public interface LayerItem{
		void updateConfig(LayerConfig config);
		View getLayerView();
		LayerConfig getConfig();
		int getPriority();
		int getDecorViewKey();
		/**
		 * {@link TopViewLayerManager#getTopViewKey()}
		 * set by {@link #show(LayerItem)}
		 * */
		void setDecorViewKey(int key);
		FrameLayout.LayoutParams getLayerParams();
	}

	// 提供复用能力的配置
	public static class LayerConfig{
		/**
		 * text and persistent decide whether a request updates an existing one. equals compares
		 * every field, so any other difference counts as a new config.
		 */
		private String text;
		private int durationMs;
		private View.OnClickListener clickListener;
		private String buttonText;
		private String hint;
		private int flags;
		@IdRes
		private int iconRes;
		private boolean persistent;

		static String getText(LayerConfig layerConfig){ return layerConfig.text;}
		static boolean isPersistent(LayerConfig layerConfig){ return layerConfig.persistent;}
		/**
		 * A value of zero or less means the queue default is used.
		 */
		static int getDurationMs(LayerConfig layerConfig){return layerConfig.durationMs;}

		public LayerConfig setText(String text) {
			this.text = text;
			return this;
		}

		public LayerConfig setClickListener(View.OnClickListener clickListener) {
			this.clickListener=clickListener;
			return this;
		}

		public LayerConfig setHint(String hint) {
			this.hint=hint;
			return this;
		}

		public LayerConfig makePersistent(){
			this.persistent=true;
			return this;
		}
		public LayerConfig setButtonText(String buttonText) {
			this.buttonText=buttonText;
			return this;
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (object == null || getClass() != object.getClass()) return false;
			LayerConfig that = (LayerConfig) object;
			// Listeners are compared with their own equals, so configs built with different
			// listener objects differ unless the listener overrides equals.
			return persistent==that.persistent && flags == that.flags && iconRes == that.iconRes && durationMs==that.durationMs&& Objects.equals(text, that.text) && Objects.equals(buttonText, that.buttonText) && Objects.equals(hint, that.hint) && Objects.equals(clickListener, that.clickListener);
		}

		@Override
		public int hashCode() {
			return Objects.hash(text, persistent, flags, hint, buttonText, iconRes,durationMs, clickListener);
		}

		public String getHint() {
			return hint;
		}

		public View.OnClickListener getClickListener() {
			return clickListener;
		}

		public String getButtonText() {
			return buttonText;
		}

		public int getIconRes() {
			return iconRes;
		}

		public LayerConfig setIconRes(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}
	}
}
