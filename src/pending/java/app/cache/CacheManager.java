/*
 * Lazily created singleton over a static map from keys to lists of Releasable objects; releaseAll
 * calls release on every stored object and then empties the map.
 */
package app.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import releasable.Releasable;

/**
 * @desc: 缓存
 */

public class CacheManager {

    private static CacheManager instance;
    /**
     * Static, so it is shared by any instance and lasts until releaseAll clears it.
     */
    private static HashMap<String, List<Releasable>> cache = new HashMap<>();
    private CacheManager(){}

    private static int maxSize = 5;

    public static synchronized CacheManager getInstance(){
        if(instance == null){
            instance = new CacheManager();
        }
        return instance;
    }

    public void releaseAll(){
        Iterator it =  cache.values().iterator();
        while (it.hasNext()){
            List<Releasable> list = (List<Releasable>) it.next();
            for (Releasable listener : list) {
                listener.release();
            }
        }
        cache.clear();
    }
}
