/*
 * Builds a player failure whose message is fixed once, at construction, from its numeric type and,
 * for renderer failures, from the decoder exception it wraps. It can also render a short text
 * trace of its cause.
 */
package com.netease.community.modules.bzplayer.failure;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.netease.cm.core.failure.PlayerFailure;

public class NewsPlayerFailure extends PlayerFailure {

    private String errorMessage;


    public NewsPlayerFailure(int type, Exception exception) {
        super("");
        setType(type);
        // The cause must be set before the message is computed, because the type 2 message reads
        // it.
        initCause(exception);

        errorMessage = getErrorMessage();
    }

    private String getDecoderName() {
        if (DecoderInitializationException.class.isInstance(getCause())) {
            DecoderInitializationException exception = (DecoderInitializationException) getCause();
            return exception.codecInfo != null ? exception.codecInfo.name : null;
        }

        return null;
    }

    private String getErrorMessage() {
        // Type 1 means resource fetch failed, 2 a renderer failure detailed below, 3 an unknown
        // exception; any other type gets a generic playback-failed text.
        switch (getType()) {
            case 1:
                return "资源获取失败";
            case 2:
                return getRendererErrorMessage();
            case 3:
                return "未知异常";
            default:
                return "播放失败";
        }
    }

    private String getMimeType() {
        if (DecoderInitializationException.class.isInstance(getCause())) {
            DecoderInitializationException exception = (DecoderInitializationException) getCause();
            return exception.mimeType;
        }
        return null;
    }

    private String getRendererErrorMessage() {
        if (!DecoderInitializationException.class.isInstance(getCause())) {
            return "渲染器未知异常";
        }

        DecoderInitializationException exception = (DecoderInitializationException) getCause();

        // Checks run in order: a known codec means it failed to initialize; otherwise a
        // DecoderQueryException cause means no decoder could be queried; otherwise the text says
        // the device lacks a decoder, or a secure one when required, for the MIME type.
        if (exception.codecInfo != null) {
            return "无法初始化解码器: " + getDecoderName();
        } else if (DecoderQueryException.class.isInstance(exception.getCause())) {
            return "无法获取解码器";
        } else if (exception.secureDecoderRequired) {
            return "设备未提供" + getMimeType() + "的安全解码器";
        } else {
            return "设备未提供" + getMimeType() + "的解码器";
        }
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    public String getStackTraceMessage() {
        StringBuilder builder = new StringBuilder();
        Throwable throwable = getCause();
        if (throwable == null) {
            return "";
        }
        builder.append(throwable);
        builder.append("\n");

        // Goes at most one level into the cause chain; the identity check avoids repeating an
        // exception that is its own cause.
        if (throwable.getCause() != null && throwable != throwable.getCause()) {
            throwable = throwable.getCause();
            builder.append(throwable);
            builder.append("\n");
        }

        StackTraceElement[] traceElements = throwable.getStackTrace();
        if (traceElements != null) {
            int i = 0;
            for (StackTraceElement element : traceElements) {
                // The post-increment breaks when i reaches 6, so at most six frames (indices 0 to
                // 5) are written.
                if (i++ > 5) {
                    break;
                }
                builder.append(element);
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    public boolean isDecoderError() {
        return getCause() != null && DecoderInitializationException.class.isInstance(getCause());
    }
}
