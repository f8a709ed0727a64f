package publisherfactory;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.FragmentActivity;

import app.factory.ComponentFactory2;
import publisher.ReplyPublisher;

/**
 * Builds a reply bar in a container.
 */
public class ReplyPublisherFactory {

    /**
     * @param picsMaxCount pictures one reply may carry
     * @param contentType  the content type the input view reports
     */
    public static ReplyPublisher create(FragmentActivity activity, ViewGroup container, int picsMaxCount, String contentType) {
        return new ReplyPublisher(ComponentFactory2.createVideoCard(activity, container, picsMaxCount), contentType);
    }
}
