package grid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.modules.publish.api.bean.MediaInfoBean;

/**
 * What the group album's media grid asks of its presenter: drop a picked item, open the picker,
 * preview the items from a position.
 */
public interface MediaGridPresenter {

    void onMediaSelected(@NonNull MediaInfoBean data);

    void onOpenPicker(Context context);

    void onPreview(Context context, int position, boolean isAllowPickLive);
}
