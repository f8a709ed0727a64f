/*
 * Pairs an ImageWorker bound to a context or fragment, obtained from Core's image module, with a
 * string tag that ImageOptionParams sends as a request header when the tag is valid.
 */
package glide.mediastore;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.cm.core.module.image.ImageWorker;

public class ImageSession {
    private ImageWorker imageWorker;
    private String tag = "";

    public ImageSession(Context context) {
        imageWorker = Core.image().with(context);
    }

    public ImageSession(Fragment fragment) {
        imageWorker = Core.image().with(fragment);
    }

    public ImageWorker getImageWorker() {
        return imageWorker;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
