/*
 * Process-wide map from integer ids to parameter objects, shared between screens through static
 * package-private methods.
 */
package com.netease.sdk.editor.img;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 编辑图片参数与编辑后返回数据的传值桥梁
 */
public class TempDataStore {

    /**
     * Edit and gallery entries share this one map, so the typed getters filter by instanceof.
     */
    private static final ConcurrentHashMap<Integer, Object> store = new ConcurrentHashMap<>();

    static void removeEditParams(int id) {
        store.remove(id);
    }

    static void removeEditResult(int id, Bitmap result) {
        store.remove(id);
    }

    /**
     * Returns null when the id is absent or maps to another type, so an id holding GalleryParams
     * never yields EditParams.
     */
    static EditParams getEditParams(int id) {
        Object object = store.get(id);
        if (object instanceof EditParams) {
            return (EditParams) object;
        }
        return null;
    }

    static GalleryParams getGalleryParams(int id) {
        Object object = store.get(id);
        if (object instanceof GalleryParams) {
            return (GalleryParams) object;
        }
        return null;
    }

    static void removeGalleryParams(int id) {
        store.remove(id);
    }

    static void removeGalleryResult(int id, List<String> result) {
        store.remove(id);
    }
}
