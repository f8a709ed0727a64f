/*
 * Defines the packet codec contract: decoding buffers into results (throwing UnpackException on
 * failure), dispatching a byte range tagged with its source, encoding requests into a
 * PacketWriter, and resetting.
 */
package com.netease.nimlib.push.net;

import com.netease.nimlib.biz.request.RequestEncoder;
import com.netease.nimlib.biz.response.ResponseDecoder.DecodeResult;
import com.netease.nimlib.push.packet.codec.PacketWriter;
import com.netease.nimlib.push.packet.codec.UnpackException;

import java.nio.ByteBuffer;

public interface PacketCodec {
    DecodeResult decode(ByteBuffer byteBuffer) throws UnpackException;

    void dispatch(ByteBuffer byteBuffer, int offset, int length, String source);

    PacketWriter encode(RequestEncoder.Request request);

    void reset();
}
