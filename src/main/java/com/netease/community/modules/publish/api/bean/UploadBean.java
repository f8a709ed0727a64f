/*
 * Describes one media item to upload, such as an image, a video or a voice clip, with its size,
 * dimensions, durations, template and edit data. It can also hold nested layout and template lists
 * of further items. parseWh fills in missing pixel dimensions by reading only the image file's
 * header.
 */
package com.netease.community.modules.publish.api.bean;

import android.graphics.BitmapFactory;

import com.netease.community.modules.edit.image.data.ImageEditData;
import com.netease.community.modules.edit.image.data.PointCoord;
import com.netease.newsreader.common.base.list.IListBean;

import java.io.File;
import java.util.List;

public class UploadBean implements IListBean {
    public boolean isLivePhoto;
    public boolean isOriginLivePhoto;
    public int index;
    public String mediaType;
    public long fileSize;
    public long width;
    public long height;
    /**
     * The index fields below start at -1, a value no zero-based position can take, and keep it
     * until they are assigned.
     */
    public int originImageIndex = -1;

    public int originVideoIndex = -1;

    public boolean isMusicPhotosCover;

    public int imageIndex = -1;

    public int videoIndex = -1;

    public int audioOpusIndex = -1;

    public int audioSpeexIndex = -1;

    public boolean isVoiceInfo;
    public long videoDuration;
    public float videoRatio;
    public float voiceDuration;

    public String categoryId;
    public String templateId;
    public String templateType;

    public ImageEditData editData;

    public String bgColor;
    public List<PointCoord> pos;
    public List<UploadBean> imageLayoutList;
    public List<UploadBean> imageTemplateList;

    /**
     * Runs only for an existing file and only while width or height is still 0, so dimensions that
     * are already known are kept. inJustDecodeBounds reads the bounds without allocating pixels.
     * If decoding fails, BitmapFactory reports -1, and that value is stored as is.
     */
    public void parseWh(File file) {
        if (file != null && file.exists()) {
            if (width == 0 || height == 0) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                width = options.outWidth;
                height = options.outHeight;
            }
        }
    }
}
