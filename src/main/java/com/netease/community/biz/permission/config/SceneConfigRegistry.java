/*
 * Maps scene id strings to SceneConfig constants in three static maps, one for each permission
 * kind: storage, camera and microphone. The three static blocks fill these maps once, when the
 * class is loaded. Each getter returns null for a null or empty id, and otherwise returns the
 * entry from its own map. One id can resolve to a different constant per kind; for example, "IM"
 * gives STORAGE_IM, CAMERA_IM or MICROPHONE_IM. An id that is not registered for a kind also gives
 * null.
 */
package com.netease.community.biz.permission.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类注册一些常用的一些场景配置
 */
public class SceneConfigRegistry {

    /**
     * Registered only in cameraScenes, so getStorageScene("PROFILE") and
     * getMicrophoneScene("PROFILE") both return null.
     */
    public static final String SCENE_STORAGE_PROFILE = "PROFILE";               //相机场景：个人中心
    public static final String SCENE_PUBLISH_CONTENT = "PUBLISH_CONTENT";       //场景：发表内容
    public static final String SCENE_STORAGE_IM = "IM";                         //场景：IM
    public static final String SCENE_STORAGE_FEED_BACK = "FEED_BACK";          //场景：意见反馈
    public static final String SCENE_REPORT = "REPORT";                         //场景：举报
    /**
     * Registered only in cameraScenes.
     */
    public static final String SCENE_AVATAR = "AVATAR";
    /**
     * Because this constant is private, callers outside the class must pass the literal
     * "BIZ_RECORD". It is registered only in storageScenes.
     */
    private static final String SCENE_BIZ_AI_RECORD = "BIZ_RECORD";

    /**
     * The maps are public and mutable, so any caller can add to them or overwrite an entry. A
     * later put for the same key replaces the earlier value.
     */
    public static final Map<String, SceneConfig> storageScenes = new HashMap<String, SceneConfig>();
    public static final Map<String, SceneConfig> cameraScenes = new HashMap<String, SceneConfig>();
    public static final Map<String, SceneConfig> microphoneScenes = new HashMap<String, SceneConfig>();

    /**
     * 在此处添加已存在的 SceneConfig 配置
     * 注：添加storage场景
     */
    static {
        storageScenes.put(SCENE_PUBLISH_CONTENT, SceneConfig.STORAGE_PUBLISH_CONTENT);
        storageScenes.put(SCENE_STORAGE_IM, SceneConfig.STORAGE_IM);
        storageScenes.put(SCENE_STORAGE_FEED_BACK, SceneConfig.STORAGE_FEED_BACK);
        storageScenes.put(SCENE_REPORT, SceneConfig.STORAGE_REPORT);

        // These two keys have no constant, so callers must spell them exactly as written here.
        // "BIZ_COLLECTION_CREATE" is also registered in cameraScenes, and both places must use the
        // same spelling.
        storageScenes.put("BIZ_SORE_OBJ_CREATE", SceneConfig.STORAGE_SCORE_OBJ_CREATE);
        storageScenes.put("BIZ_COLLECTION_CREATE", SceneConfig.STORAGE_COLLECTION_CREATE);

        storageScenes.put(SCENE_BIZ_AI_RECORD, SceneConfig.STORAGE_AI_RECORD);
    }

    /**
     * 在此处添加已存在的 SceneConfig 配置
     * 注：添加camera场景
     */
    static {
        cameraScenes.put(SCENE_STORAGE_PROFILE, SceneConfig.CAMERA_PROFILE);
        cameraScenes.put(SCENE_PUBLISH_CONTENT, SceneConfig.CAMERA_PUBLISH_CONTENT);
        cameraScenes.put(SCENE_STORAGE_IM, SceneConfig.CAMERA_IM);
        cameraScenes.put(SCENE_AVATAR, SceneConfig.CAMERA_AVATAR);

        cameraScenes.put("BIZ_COLLECTION_CREATE", SceneConfig.CAMERA_COLLECTION_CREATE);
        // "SCAN" exists only as a camera scene.
        cameraScenes.put("SCAN", SceneConfig.CAMERA_SCAN);
        // FEED_BACK and REPORT are registered for all three kinds, each with its own constant.
        cameraScenes.put(SCENE_STORAGE_FEED_BACK, SceneConfig.CAMERA_FEED_BACK);
        cameraScenes.put(SCENE_REPORT, SceneConfig.CAMERA_REPORT);
        //添加其他相机场景
    }

    /**
     * 在此处添加已存在的 SceneConfig 配置
     * 注：添加microphone场景
     */
    static {
        microphoneScenes.put(SCENE_PUBLISH_CONTENT, SceneConfig.MICROPHONE_PUBLISH_CONTENT);
        microphoneScenes.put(SCENE_STORAGE_IM, SceneConfig.MICROPHONE_IM);
        microphoneScenes.put(SCENE_STORAGE_FEED_BACK, SceneConfig.MICROPHONE_FEED_BACK);
        microphoneScenes.put(SCENE_REPORT, SceneConfig.MICROPHONE_REPORT);
        //添加其他麦克风场景
    }

    /**
     * 通过一个字符串获取对应的 storage SceneConfig 对象
     * @param sceneId 要获取场景的id
     * @return SceneConfig
     */
    public static SceneConfig getStorageScene(String sceneId) {
        // TextUtils.isEmpty treats both null and "" as empty. The caller gets the same null as for
        // an id that is not registered, so the two cases cannot be told apart from the result.
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }
        return storageScenes.get(sceneId);
    }

    /**
     * 通过一个字符串获取对应的相机 SceneConfig 对象
     * @param sceneId 要获取场景的id
     * @return SceneConfig
     */
    public static SceneConfig getCameraScene(String sceneId) {
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }
        return cameraScenes.get(sceneId);
    }

    /**
     * 通过一个字符串获取对应的麦克风 SceneConfig 对象
     * @param sceneId 要获取场景的id
     * @return SceneConfig
     */
    public static SceneConfig getMicrophoneScene(String sceneId) {
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }
        return microphoneScenes.get(sceneId);
    }
}
