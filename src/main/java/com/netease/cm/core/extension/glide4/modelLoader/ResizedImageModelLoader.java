/*
 * Serves ResizedImageSource models to Glide: each load asks the source for a URL sized to the
 * target width and height, plus any headers it supplies, and Glide's base URL loader hands the
 * result to the GlideUrl-to-InputStream loader the Factory obtains.
 */
package com.netease.cm.core.extension.glide4.modelLoader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.netease.cm.core.module.image.internal.ResizedImageSource;
import com.netease.cm.core.utils.DataUtils;

import java.io.InputStream;
import java.util.Map;

public class ResizedImageModelLoader extends BaseGlideUrlLoader<ResizedImageSource> {
	protected ResizedImageModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
		super(concreteLoader);
	}

	protected ResizedImageModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader, @Nullable ModelCache<ResizedImageSource, GlideUrl> modelCache) {
		super(concreteLoader, modelCache);
	}

	/**
	 * Accepts every ResizedImageSource without inspecting it.
	 */
	@Override
	public boolean handles(@NonNull ResizedImageSource resizedImageSource) {
		return true;
	}

	/**
	 * Returns the source's own header map when DataUtils.isEmpty says it has entries; for a null
	 * source or an empty map it falls back to the base loader's default headers.
	 */
	@Nullable
	@Override
	protected Headers getHeaders(ResizedImageSource resizedImageSource, int width, int height, Options options) {
		if (resizedImageSource == null) {
			return super.getHeaders(resizedImageSource, width, height, options);
		}
		Map<String, String> headers = resizedImageSource.getHeaders();
		if (DataUtils.isEmpty(headers)) {
			return super.getHeaders(resizedImageSource, width, height, options);
		} else {
			// Hands back the map fetched above on every call; nothing is copied.
			return new Headers() {
				@Override
				public Map<String, String> getHeaders() {
					return headers;
				}
			};
		}
	}

	/**
	 * Width and height are Glide's target size for this load.
	 */
	@Override
	protected String getUrl(ResizedImageSource resizedImageSource, int width, int height, Options options) {
		return resizedImageSource.getImageUrl(width, height);
	}

	public static class Factory implements ModelLoaderFactory<ResizedImageSource, InputStream> {

		@NonNull
		@Override
		public ModelLoader<ResizedImageSource, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
			// Uses the constructor without a ModelCache, so the URL is computed again for each
			// load.
			return new ResizedImageModelLoader(multiFactory.build(GlideUrl.class, InputStream.class));
		}

		@Override
		public void teardown() {

		}
	}
}
