package layout.dimens;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * 尺寸配置
 */
public interface DimenConstants {

    /**
     * 圆角
     */
    float defaultRadius = ScreenUtils.dp2px(13.0f);
}
