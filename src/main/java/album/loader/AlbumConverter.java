package album.loader;

import com.netease.newsreader.common.album.AlbumFile;

/**
 * 数据转换类的通用接口
 *
 * @param <T> 自定义输入参数的类型
 */
public interface AlbumConverter<T> {

    /**
     * 把目标数据结构转为 AlbumFile 类, 需要开发者自行实现各个 AlbumFile 字段的填充
     * <p>
     * mimeType: 影响是否是图片/视频
     *
     * @param input 原始数据
     * @return 可能为 null, 相关调用处需要做好 null 处理
     */
    AlbumFile convert(T input);
}
