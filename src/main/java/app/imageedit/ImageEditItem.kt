/*
 * Holds one image in an edit flow: the original album file, optional edit data and edited output,
 * a JPG output flag, and optional puzzle layout and template data. displayImage prefers the edited
 * file over the original. The live photo switch is set on the original and copied to the edited
 * file when both share a uniqueId. duplicate gives a copy whose file and edit fields are new
 * objects, and equality ignores isEditAsJPG and layoutData.
 */
package app.imageedit

import com.netease.community.modules.edit.image.data.ImageEditData
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateData
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.newsreader.common.album.AlbumFile

data class ImageEditItem(
    val originImage: AlbumFile,         // 原始图片，一旦加载不可更改
    var editData: ImageEditData? = null,// 编辑数据
    var editImage: AlbumFile? = null,   // 编辑后图片，可为 null，表示还未进行编辑处理
    var isEditAsJPG: Boolean = false,     // 编辑后专为JPG
    val isEditable: Boolean = true,
    val layoutData: ImageLayoutData? = null,// 拼图数据
    val templateData: ImageTemplateData? = null // 模板数据
) {

    // 复制一份，深拷贝原图、编辑数据和编辑后图片，其余字段沿用当前值
    fun duplicate(): ImageEditItem {
        val newOriginImage = originImage.copy()
        val newEditData = editData?.deepCopy()
        // The data class copy keeps layoutData, templateData and the flags as shared references;
        // only the three fields passed here are replaced.
        return copy(
            originImage = newOriginImage,
            editData = newEditData,
            editImage = editImage?.copy()
        )
    }

    val displayImage: AlbumFile
        get() = editImage ?: originImage

    val isEdited: Boolean
        get() = editData?.isEdited == true

    /**
     * Reads the template id from layoutData, not templateData; a null layout or an empty id gives
     * false.
     */
    val hasTemplate: Boolean
        get() = !layoutData?.templateId.isNullOrEmpty()

    fun isLivePhotoEnabled(): Boolean {
        return originImage.isLivePhoto() && originImage.isLivePhotoSwitchOpen()
    }

    fun setLivePhotoSwitch(open: Boolean) {
        originImage.setLivePhotoSwitchOpen(open)
        // The edited file is updated only when its uniqueId equals the original's; an edited file
        // with another id keeps its own switch.
        if (editImage?.uniqueId == originImage.uniqueId) {
            editImage?.setLivePhotoSwitchOpen(open)
        }
    }

    /**
     * isEditAsJPG and layoutData are left out of equality, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImageEditItem

        if (originImage != other.originImage) return false
        if (editData != other.editData) return false
        if (editImage != other.editImage) return false
        if (isEditable != other.isEditable) return false
        if (templateData != other.templateData) return false

        return true
    }

    override fun hashCode(): Int {
        // Nullable fields contribute 0 when null; the fields are combined in the same order equals
        // checks them, each step multiplying by 31.
        var result = originImage.hashCode()
        result = 31 * result + editData.hashCode()
        result = 31 * result + editImage.hashCode()
        result = 31 * result + isEditable.hashCode()
        result = 31 * result + templateData.hashCode()
        return result
    }
}
