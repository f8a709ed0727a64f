/*
 * Hands out one shared provider whose source is DataSource.LOCAL and whose five helper getters all
 * return the same MediaResources instance. create returns that same object on every call, so every
 * caller shares one provider and one helper rather than getting new ones.
 */
package animation;

import com.netease.cm.core.module.image.internal.DataSource;

/**
 * Makes the provider of the resource and bitmap helpers, which work on the app's own resources and
 * local files.
 */
public class AnimationFactory {
    private static final MediaResources RESOURCES = new MediaResources();

    private static final DataSourceProvider PROVIDER = new DataSourceProvider() {
        @Override
        public DataSource getProvider() {
            return DataSource.LOCAL;
        }

        @Override
        public MediaResources getResourceChecker() {
            return RESOURCES;
        }

        @Override
        public MediaResources getResourceHelper() {
            return RESOURCES;
        }

        @Override
        public MediaResources getCacheProvider() {
            return RESOURCES;
        }

        @Override
        public MediaResources getImageHelper() {
            return RESOURCES;
        }

        @Override
        public MediaResources getImageProcessor() {
            return RESOURCES;
        }
    };

    /**
     * No provider is built here; both statics are set once when the class loads, and later calls
     * only read PROVIDER.
     */
    public static DataSourceProvider create() {
        return PROVIDER;
    }
}
