/*
 * Callback for a loaded search recommendation; the bean may be null, so implementers must check
 * it.
 */
package search4;

import androidx.annotation.Nullable;

import com.netease.newsreader.search.api.bean.SearchRecommendBean;

public interface RecommendListener {
    void onRecommendLoaded(@Nullable SearchRecommendBean recommendBean);
}
