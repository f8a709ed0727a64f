/*
 * Holds three video use cases and creates each lazily on first request, at most once per holder.
 * Each getter uses double-checked locking on a volatile field, and all three share the holder's
 * own monitor. Later calls read the field without taking the lock.
 */
package app.immersive;

import com.netease.community.modules.video.immersive.biz.page.normal.usecase.GalroNoProcessDataUseCase;
import com.netease.community.modules.video.immersive.biz.page.normal.usecase.ItemMenuUseCase;
import com.netease.community.modules.video.immersive.biz.page.videoCollection.usecase.ImmersiveCollectionVideoUseCase;

public class ImmersiveUseCaseHolder {

    /**
     * volatile makes a thread that sees a non-null field outside the lock also see the object
     * fully constructed.
     */
    private volatile GalroNoProcessDataUseCase videoProcessUseCase;
    private volatile ItemMenuUseCase normalUseCase;
    private volatile ImmersiveCollectionVideoUseCase collectionUseCase;

    public ItemMenuUseCase getNormalUseCase() {
        if (normalUseCase == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (this) {
                if (normalUseCase == null) {
                    normalUseCase = new ItemMenuUseCase();
                }
            }
        }
        return normalUseCase;
    }

    public ImmersiveCollectionVideoUseCase getCollectionUseCase() {
        if (collectionUseCase == null) {
            synchronized (this) {
                if (collectionUseCase == null) {
                    collectionUseCase = new ImmersiveCollectionVideoUseCase();
                }
            }
        }
        return collectionUseCase;
    }

    public GalroNoProcessDataUseCase getVideoProcessUseCase() {
        if (videoProcessUseCase == null) {
            synchronized (this) {
                if (videoProcessUseCase == null) {
                    videoProcessUseCase = new GalroNoProcessDataUseCase();
                }
            }
        }
        return videoProcessUseCase;
    }

}
