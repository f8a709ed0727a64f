package imageedit

/**
 * One stored edit on an image (a sticker or an annotation), as kept in ImageEditData.
 */
interface EditItem
