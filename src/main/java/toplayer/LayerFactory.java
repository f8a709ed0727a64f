/*
 * Builds a PriorityLayerDelegate for the given container and binds it through setLayer before
 * returning it as a PriorityLayerController. Each call returns a new controller.
 */
package toplayer;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.toplayer.ViewPriorityFrameLayout;

import ui.priority.PriorityLayerController;
import ui.priority.PriorityLayerDelegate;

public class LayerFactory {
	public static PriorityLayerController createLayer(@NonNull ViewPriorityFrameLayout container,int priority){
		PriorityLayerController priorityLayerController;
		// default priority controller
		priorityLayerController = new PriorityLayerDelegate();
		priorityLayerController.setLayer(container);
		return priorityLayerController;
	}
}
