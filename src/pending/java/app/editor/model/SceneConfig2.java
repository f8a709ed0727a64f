/*
 * Mutable holder with a max size defaulting to 10000, a scene ordinal defaulting to
 * APP_SCENE_UNDEFINE, and an optional label.
 */
package app.editor.model;

import com.netease.newsreader.support.utils.hardcoder.HardCoderScene;

public class SceneConfig2 {
        public int maxSize = 10000;
        public int scene = HardCoderScene.APP_SCENE_UNDEFINE.ordinal();
        public String label;

        public SceneConfig2() {
        }

        public SceneConfig2(String label) {
            this.label = label;
        }
    }
