/*
 * Picks a chat file-message icon from a file name's extension, compared case-insensitively, and
 * falls back to the generic icon.
 */
package chat.file

import app.res.DrawableIds

object FileIconResolver {

    /**
     * 根据文件名后缀返回对应的图标资源ID
     *
     * @param fileName 文件名
     * @return 图标资源ID，如果没有匹配的图标则返回通用文件图标
     */
    fun iconForFileName(fileName: String?): Int {
        // A null name or a name without a dot yields "", which hits the default. For example,
        // "Report.PDF" gives "pdf", and "a.tar.gz" gives "gz", which maps to the generic icon.
        val extension = fileName?.substringAfterLast('.', "")?.lowercase() ?: ""
        // 根据后缀直接返回对应的图标
        return when (extension) {
            // doc/docx
            "doc", "docx" -> DrawableIds.biz_chat_msg_file_doc_icon
            // ppt/pptx
            "ppt", "pptx" -> DrawableIds.biz_chat_msg_file_ppt_icon
            // xls/xlsx
            "xls", "xlsx" -> DrawableIds.biz_chat_msg_file_xls_icon
            // pdf
            "pdf" -> DrawableIds.biz_chat_msg_file_pdf_icon
            // 视频文件: 3gp/avi/flv/mkv/mp4/mov/wmv/webm
            "3gp", "avi", "flv", "mkv", "mp4", "mov", "wmv", "webm" ->
                DrawableIds.biz_chat_msg_file_video_icon
            // 音频文件: aac/m4a/mp3/ogg/wav/wma/flac
            "aac", "m4a", "mp3", "ogg", "wav", "wma", "flac" ->
                DrawableIds.biz_chat_msg_file_audio_icon
            // 基础默认图标
            else -> DrawableIds.biz_chat_msg_file_other_icon
        }
    }
}
