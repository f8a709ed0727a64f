/*
 * Plain record for a photo group whose image list and tags are stored as JSON string arrays.
 * getImages and getTags decode those strings on each call, return a new list and never throw;
 * every other member just reads or writes one field. GroupUris holds the content Uri for this
 * record type, built once through ListUtils.buildUri.
 */
package record2;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.ListUtils;

import app.util3.JsonUtils;

public class PhotoGroupRecord {
    private String groupId;
    private String title;
    private String coverUrl;
    private String imageJson;
    private long createTime;
    private long updateTime;
    @Nullable
    private String extra;
    @Nullable
    private String remark;
    private long size;
    @Nullable
    private String source;
    private int status;
    /**
     * Expected to hold a JSON array of strings; setTagJson stores it unchecked and getTags reads
     * it.
     */
    private String tagJson;

    @NonNull
    public List<String> getTags() {
        // Null, empty or unparsable input, or a null parse result, all give an immutable empty
        // list, so callers must copy the result before adding to it.
        if(tagJson == null || tagJson.isEmpty()) return Collections.emptyList();
        try {
            String[] tags = JsonUtils.fromJsonClass(tagJson, String[].class);
            if(tags == null) return Collections.emptyList();
            // A successful parse returns a new mutable list; for ["a","b"] it holds a and b, and
            // edits to it never reach tagJson.
            List<String> list = new ArrayList<>(tags.length);
            Collections.addAll(list, tags);
            return list;
        } catch (Exception ignored) {}

        return Collections.emptyList();
    }
    public String getTagJson() {
        return tagJson;
    }
    @Nullable
    public String getSource() {
        return source;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getExtra() {
        return extra;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @NonNull
    public List<String> getImages() {
        // Follows the same rules as getTags: imageJson is decoded again on each call, and any
        // failure gives an empty list.
        if(imageJson == null || imageJson.isEmpty()) return Collections.emptyList();
        try {
            String[] images = JsonUtils.fromJsonClass(imageJson, String[].class);
            if(images == null) return Collections.emptyList();
            List<String> list = new ArrayList<>(images.length);
            Collections.addAll(list, images);
            return list;
        } catch (Exception ignored) {}

        return Collections.emptyList();
    }

    public String getImageJson() {
        return imageJson;
    }

    @Nullable
    public String getRemark() {
        return remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public long getSize() {
        return size;
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }

    public void setSource(@Nullable String source) {
        this.source = source;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(@Nullable String extra) {
        this.extra = extra;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setImageJson(String imageJson) {
        this.imageJson = imageJson;
    }

    public void setRemark(@Nullable String remark) {
        this.remark = remark;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setGroupId(@NonNull String groupId) {
        this.groupId = groupId;
    }

    public interface GroupUris {
        /**
         * Interface fields are static and final, so the Uri is built once when GroupUris is first
         * used and is shared by all callers.
         */
        Uri PHOTO_GROUP_URI = ListUtils.buildUri("ai_record_photo_group");
    }
}
