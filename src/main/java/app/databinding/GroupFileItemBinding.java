/*
 * Binds one file entry of a group file list: an icon, a middle-ellipsized name, a status icon, a
 * size text and a more icon. Alongside the views it holds the file record, its display strings,
 * and edit-mode and selection flags, which the layout's expressions read. Getters return the
 * stored fields directly, while the setters are abstract and left to the generated subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo;
import com.netease.newsreader.common.base.view.MiddleEllipsizeTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class GroupFileItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final NTESImageView2 iconView;
    @NonNull
    public final MiddleEllipsizeTextView nameText;
    @NonNull
    public final ThemeImageView statusIcon;
    @NonNull
    public final MyTextView sizeText;
    @NonNull
    public final ThemeImageView moreIcon;
    @Bindable
    protected boolean editing;

    @Bindable
    protected String fileName;

    @Bindable
    protected GroupFileRecordInfo fileRecord;

    @Bindable
    protected String fileSize;

    @Bindable
    protected String fileTime;

    /**
     * Selection flag with no getter or setter declared here, so only subclasses read or write it.
     */
    @Bindable
    protected boolean selected;

    protected GroupFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 iconView, MiddleEllipsizeTextView nameText,
            ThemeImageView statusIcon, MyTextView sizeText, ThemeImageView moreIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameText = nameText;
        this.statusIcon = statusIcon;
        this.sizeText = sizeText;
        this.moreIcon = moreIcon;
    }

    /**
     * Null until a record is assigned, since the field starts unset.
     */
    @Nullable
    public GroupFileRecordInfo getFileRecord() {
        return fileRecord;
    }

    /**
     * getEditing and isEditing both return the same field, so either naming style used by binding
     * expressions reads the same value.
     */
    public boolean getEditing() {
        return editing;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public abstract void setFileRecord(@Nullable GroupFileRecordInfo fileRecord);

    public boolean isEditing() {
        return editing;
    }

    public abstract void setEditing(boolean editing);

    public abstract void setFileName(@Nullable String fileName);

    public abstract void setFileSize(@Nullable String fileSize);

    public abstract void setFileTime(@Nullable String fileTime);
}
