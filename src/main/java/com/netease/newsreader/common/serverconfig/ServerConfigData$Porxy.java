/*
 * Persists a ServerConfigData to a binary buffer and back, and converts between it and a mirror
 * object that holds each config item as its own proxy type. A proxy is built either empty, for
 * read(), or from a ServerConfigData whose items are wrapped one by one; as() turns it back into a
 * plain ServerConfigData. write() puts a start marker, then a fixed int tag before each non-null
 * field, then an end marker. read() checks both markers and, field by field in that same order,
 * takes the next item only when its tag is found. Each long method is cut into numbered split
 * helpers that run in sequence.
 */
package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.FunListCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.PayConfigItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DualNetworkConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FileSelectorCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.NetworkConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RequestTraceCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.UploadSdkCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YDLobsterBanCfgItem$Porxy;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

/**
 * Its private fields reuse the names of the public fields inherited from ServerConfigData and hide
 * them, so inside this class every name refers to the proxy copy. No code here sets the inherited
 * fields of a proxy instance; as() is how a filled ServerConfigData is obtained.
 */
public class ServerConfigData$Porxy extends ServerConfigData implements Persistable {

    /**
     * Unlike the item fields below, kept as a bare String. It is written as a tag plus
     * length-prefixed bytes even when null, and restored from those bytes on read.
     */
    private String originalJson;

    /**
     * Each item field from here on holds the proxy of the same-named ServerConfigData item. A null
     * one writes nothing, is left as is by read() when its tag is absent, and stays null in the
     * result of as().
     */
    private IntCfgItem$Porxy fixed_resize_width;

    private IntCfgItem$Porxy gif_resize;

    private FunListCfgItem$Porxy regulatory_config;

    private IntCfgItem$Porxy verify_publish;

    private StringCfgItem$Porxy url_match_protocol;

    private PayConfigItem$Porxy pay_config;

    private IntCfgItem$Porxy close_net_rety;

    private IntCfgItem$Porxy push_service_delay_start;

    private FileSelectorCfgItem$Porxy fileSelectorConfig;

    private UploadSdkCfgItem$Porxy uploadSdkConfig;

    private VideoConfigCfgItem$Porxy videoConfig;

    private IntCfgItem$Porxy time_resetUi;

    private IntCfgItem$Porxy time_resetSplash;

    private IntCfgItem$Porxy album_first_page_size;

    private IntCfgItem$Porxy album_page_size;

    private RequestTraceCfgItem$Porxy requestTrace;

    private StringCfgItem$Porxy ai_search_switch;

    private HttpDNSConfigCfgItem$Porxy httpDNSConfig;

    private NetworkConfigCfgItem$Porxy networkConfig;

    private DualNetworkConfigCfgItem$Porxy dualNetworkConfig;

    private StringCfgItem$Porxy punch_mood_switch;

    private StringCfgItem$Porxy card_collect_switch;

    private StringCfgItem$Porxy ai_assistant_switch;

    private StringCfgItem$Porxy travel_assistant_switch;

    private StringCfgItem$Porxy consultation_assistant_switch;

    /**
     * Last field in every pass: constructSplit_0, asSplit_1, readSplit_2 and writeSplit_2 all end
     * with it, just before the end marker in the stream.
     */
    private YDLobsterBanCfgItem$Porxy yd_lobster;

    /**
     * Leaves every field null, which is the starting state read() works from; fields whose tags
     * are not found in the buffer stay null.
     */
    public ServerConfigData$Porxy() {}

    public ServerConfigData$Porxy(ServerConfigData origin) {
        // A null origin gives the same all-null proxy as the no-arg constructor. write() would
        // store that proxy as just the markers, the originalJson tag, and the nil text.
        if(origin == null) {
            return;
        }
        constructSplit_0(origin);
    }

            /**
             * Copies originalJson by reference and wraps each of the 26 items in its proxy type,
             * in the order write() uses. The item proxy constructors receive the origin item as
             * is, whether or not it is null.
             */
            private void constructSplit_0(ServerConfigData origin) {
            originalJson = origin.originalJson;
            fixed_resize_width = new IntCfgItem$Porxy(origin.fixed_resize_width);
            gif_resize = new IntCfgItem$Porxy(origin.gif_resize);
            regulatory_config = new FunListCfgItem$Porxy(origin.regulatory_config);
            verify_publish = new IntCfgItem$Porxy(origin.verify_publish);
            url_match_protocol = new StringCfgItem$Porxy(origin.url_match_protocol);
            pay_config = new PayConfigItem$Porxy(origin.pay_config);
            close_net_rety = new IntCfgItem$Porxy(origin.close_net_rety);
            push_service_delay_start = new IntCfgItem$Porxy(origin.push_service_delay_start);
            fileSelectorConfig = new FileSelectorCfgItem$Porxy(origin.fileSelectorConfig);
            uploadSdkConfig = new UploadSdkCfgItem$Porxy(origin.uploadSdkConfig);
            videoConfig = new VideoConfigCfgItem$Porxy(origin.videoConfig);
            time_resetUi = new IntCfgItem$Porxy(origin.time_resetUi);
            time_resetSplash = new IntCfgItem$Porxy(origin.time_resetSplash);
            album_first_page_size = new IntCfgItem$Porxy(origin.album_first_page_size);
            album_page_size = new IntCfgItem$Porxy(origin.album_page_size);
            requestTrace = new RequestTraceCfgItem$Porxy(origin.requestTrace);
            ai_search_switch = new StringCfgItem$Porxy(origin.ai_search_switch);
            httpDNSConfig = new HttpDNSConfigCfgItem$Porxy(origin.httpDNSConfig);
            networkConfig = new NetworkConfigCfgItem$Porxy(origin.networkConfig);
            dualNetworkConfig = new DualNetworkConfigCfgItem$Porxy(origin.dualNetworkConfig);
            punch_mood_switch = new StringCfgItem$Porxy(origin.punch_mood_switch);
            card_collect_switch = new StringCfgItem$Porxy(origin.card_collect_switch);
            ai_assistant_switch = new StringCfgItem$Porxy(origin.ai_assistant_switch);
            travel_assistant_switch = new StringCfgItem$Porxy(origin.travel_assistant_switch);
            consultation_assistant_switch = new StringCfgItem$Porxy(origin.consultation_assistant_switch);
            yd_lobster = new YDLobsterBanCfgItem$Porxy(origin.yd_lobster);
    }

    /**
     * Builds a plain ServerConfigData from this proxy. Items whose proxy is null stay null in the
     * result, and originalJson is copied as is.
     */
    public ServerConfigData as() {
        // Only originalJson is set here. The 26 items are copied by asSplit_0 (the first 18) and
        // asSplit_1 (the last 8), so an added item needs a line in one of them or it drops out of
        // the result.
        ServerConfigData t = new ServerConfigData();
        t.originalJson = originalJson;
        asSplit_0(t);
        asSplit_1(t);
        return t;
    }

    /**
     * Converts the items from fixed_resize_width through httpDNSConfig; each present proxy is
     * turned back with its own as().
     */
    private void asSplit_0(ServerConfigData t) {
        if(fixed_resize_width != null) {
            t.fixed_resize_width = fixed_resize_width.as();
        }
        if(gif_resize != null) {
            t.gif_resize = gif_resize.as();
        }
        if(regulatory_config != null) {
            t.regulatory_config = regulatory_config.as();
        }
        if(verify_publish != null) {
            t.verify_publish = verify_publish.as();
        }
        if(url_match_protocol != null) {
            t.url_match_protocol = url_match_protocol.as();
        }
        if(pay_config != null) {
            t.pay_config = pay_config.as();
        }
        if(close_net_rety != null) {
            t.close_net_rety = close_net_rety.as();
        }
        if(push_service_delay_start != null) {
            t.push_service_delay_start = push_service_delay_start.as();
        }
        if(fileSelectorConfig != null) {
            t.fileSelectorConfig = fileSelectorConfig.as();
        }
        if(uploadSdkConfig != null) {
            t.uploadSdkConfig = uploadSdkConfig.as();
        }
        if(videoConfig != null) {
            t.videoConfig = videoConfig.as();
        }
        if(time_resetUi != null) {
            t.time_resetUi = time_resetUi.as();
        }
        if(time_resetSplash != null) {
            t.time_resetSplash = time_resetSplash.as();
        }
        if(album_first_page_size != null) {
            t.album_first_page_size = album_first_page_size.as();
        }
        if(album_page_size != null) {
            t.album_page_size = album_page_size.as();
        }
        if(requestTrace != null) {
            t.requestTrace = requestTrace.as();
        }
        if(ai_search_switch != null) {
            t.ai_search_switch = ai_search_switch.as();
        }
        if(httpDNSConfig != null) {
            t.httpDNSConfig = httpDNSConfig.as();
        }
    }

    /**
     * Converts the remaining items, networkConfig through yd_lobster, including the three marked
     * deprecated in ServerConfigData.
     */
    private void asSplit_1(ServerConfigData t) {
        if(networkConfig != null) {
            t.networkConfig = networkConfig.as();
        }
        if(dualNetworkConfig != null) {
            t.dualNetworkConfig = dualNetworkConfig.as();
        }
        if(punch_mood_switch != null) {
            t.punch_mood_switch = punch_mood_switch.as();
        }
        if(card_collect_switch != null) {
            t.card_collect_switch = card_collect_switch.as();
        }
        if(ai_assistant_switch != null) {
            t.ai_assistant_switch = ai_assistant_switch.as();
        }
        if(travel_assistant_switch != null) {
            t.travel_assistant_switch = travel_assistant_switch.as();
        }
        if(consultation_assistant_switch != null) {
            t.consultation_assistant_switch = consultation_assistant_switch.as();
        }
        if(yd_lobster != null) {
            t.yd_lobster = yd_lobster.as();
        }
    }

    /**
     * Reads fields back in the exact order write() emitted them. The start marker must match
     * first, then the three read splits run in turn, then the end marker must match. A marker
     * mismatch throws SerializerByNIOException, while a failure inside one field is caught in its
     * split and does not stop the rest.
     */
    @Override
    public void read(ByteBuffer $byteBuffer) {
        // Outside any try, so a wrong or truncated start stops the whole read before any field
        // changes.
        byte[] bytes = new byte[Persistable.START_MARKER.length];
        $byteBuffer.get(bytes, 0, Persistable.START_MARKER.length);
        if(!Arrays.equals(bytes, Persistable.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // The split order mirrors writeSplit_0/1/2. Tags are only looked for in this sequence, so
        // a tag met out of place is never matched and the end-marker check below then fails.
        readSplit_0($byteBuffer,bytes);
        readSplit_1($byteBuffer,bytes);
        readSplit_2($byteBuffer,bytes);
        // The buffer must now sit right after the last field; any tag left unconsumed at this
        // point causes the end-marker mismatch.
        bytes = new byte[Persistable.END_MARKER.length];
        $byteBuffer.get(bytes, 0, Persistable.END_MARKER.length);
        if(!Arrays.equals(bytes, Persistable.END_MARKER)) {
            // Thrown after the fields have already been assigned, so a caller that catches it
            // holds a proxy whose fields were partly or fully read.
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

            /**
             * Every field check follows one pattern: mark the position, read an int, and if it
             * equals this field's tag, read the value. Otherwise it resets to the mark, so the
             * same int is offered to the next field's check. Fields that write() skipped for being
             * null therefore cost nothing here.
             */
            private void readSplit_0(ByteBuffer $byteBuffer, byte[] bytes) {
            $byteBuffer.mark();
            try {
                // The originalJson block is the tag, an int byte length, then that many bytes, as
                // laid out by writeSplit_0; for example, a 5-byte text is read as the tag, 5, and
                // the five bytes.
                if($byteBuffer.getInt() == 2137692761) {
                    int len = $byteBuffer.getInt();
                    // A negative or oversized length throws here or on the get below, and the
                    // catch then rewinds to before the tag.
                    byte[] content = new byte[len];
                    $byteBuffer.get(content,0,len);
                    // Decoded with the platform default charset, matching the getBytes() call in
                    // writeSplit_0.
                    String str = new String(content);
                    // The nil text written for a null value is not assigned, so the field keeps
                    // what it had, which is null on a proxy made by the no-arg constructor.
                    if(!str.equals("nil")) {
                        originalJson = str;
                    }
                } else {
                    // The tag did not match, so the int just read is given back: it belongs to
                    // whichever field or marker comes next.
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            // Example: with fixed_resize_width null on write, the next int here is the gif_resize
            // tag. This check fails and resets, and the gif_resize check just below reads the same
            // int and matches.
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 375657830) {
                    // A fresh item proxy reads its own body from the current position. It is
                    // assigned only after read() returns, so a failure leaves the field unchanged.
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    fixed_resize_width = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -418151025) {
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    gif_resize = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                // Same pattern with a FunListCfgItem$Porxy. Tags differ per field, not per type,
                // so each IntCfgItem field above and below has a tag of its own.
                if($byteBuffer.getInt() == -1451433271) {
                    FunListCfgItem$Porxy item = new FunListCfgItem$Porxy();
                    item.read($byteBuffer);
                    regulatory_config = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -1661385911) {
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    verify_publish = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -393129822) {
                    StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                    item.read($byteBuffer);
                    url_match_protocol = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 2016232121) {
                    PayConfigItem$Porxy item = new PayConfigItem$Porxy();
                    item.read($byteBuffer);
                    pay_config = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -467243071) {
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    close_net_rety = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -973939849) {
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    push_service_delay_start = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 266549405) {
                    FileSelectorCfgItem$Porxy item = new FileSelectorCfgItem$Porxy();
                    item.read($byteBuffer);
                    fileSelectorConfig = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
        }

            /**
             * Continues with uploadSdkConfig through networkConfig, using the same mark,
             * tag-compare and reset pattern. It relies on readSplit_0 having consumed exactly the
             * fields before it.
             */
            private void readSplit_1(ByteBuffer $byteBuffer, byte[] bytes) {
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -369501413) {
                    UploadSdkCfgItem$Porxy item = new UploadSdkCfgItem$Porxy();
                    item.read($byteBuffer);
                    uploadSdkConfig = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                // videoConfig is matched by its tag here, independent of the @SerializedName key
                // Gson uses for the same field in ServerConfigData.
                if($byteBuffer.getInt() == 580123549) {
                    VideoConfigCfgItem$Porxy item = new VideoConfigCfgItem$Porxy();
                    item.read($byteBuffer);
                    videoConfig = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -561713967) {
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    time_resetUi = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 47948324) {
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    time_resetSplash = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -1917796590) {
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    album_first_page_size = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 1767698913) {
                    IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                    item.read($byteBuffer);
                    album_page_size = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 1293045750) {
                    RequestTraceCfgItem$Porxy item = new RequestTraceCfgItem$Porxy();
                    item.read($byteBuffer);
                    requestTrace = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 2084346324) {
                    StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                    item.read($byteBuffer);
                    ai_search_switch = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 1636752931) {
                    HttpDNSConfigCfgItem$Porxy item = new HttpDNSConfigCfgItem$Porxy();
                    item.read($byteBuffer);
                    httpDNSConfig = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -1409749232) {
                    NetworkConfigCfgItem$Porxy item = new NetworkConfigCfgItem$Porxy();
                    item.read($byteBuffer);
                    networkConfig = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
        }

            /**
             * Last group, dualNetworkConfig through yd_lobster; after it, read() expects the end
             * marker.
             */
            private void readSplit_2(ByteBuffer $byteBuffer, byte[] bytes) {
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -883847180) {
                    DualNetworkConfigCfgItem$Porxy item = new DualNetworkConfigCfgItem$Porxy();
                    item.read($byteBuffer);
                    dualNetworkConfig = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -1300975637) {
                    StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                    item.read($byteBuffer);
                    punch_mood_switch = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 1847394552) {
                    StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                    item.read($byteBuffer);
                    card_collect_switch = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                // This check and the two after it read the items marked deprecated in
                // ServerConfigData. Without them, their tags would stay unconsumed for data that
                // still has them.
                if($byteBuffer.getInt() == 1287722732) {
                    StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                    item.read($byteBuffer);
                    ai_assistant_switch = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == -508254662) {
                    StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                    item.read($byteBuffer);
                    travel_assistant_switch = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 1165606571) {
                    StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                    item.read($byteBuffer);
                    consultation_assistant_switch = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
            $byteBuffer.mark();
            try {
                if($byteBuffer.getInt() == 36138329) {
                    YDLobsterBanCfgItem$Porxy item = new YDLobsterBanCfgItem$Porxy();
                    item.read($byteBuffer);
                    yd_lobster = item;
                } else {
                    $byteBuffer.reset();
                }
            } catch(Throwable e) {
                e.printStackTrace();
                $byteBuffer.reset();
            }
        }

    /**
     * Writes the start marker, every field in the order read() checks for them, and then the end
     * marker.
     */
    @Override
    public void write(GrowableBuffer $byteBuffer) {
        $byteBuffer.put(Persistable.START_MARKER);
        // The three write splits run in the same sequence as the read splits, since read() only
        // looks for each tag at its fixed turn.
        writeSplit_0($byteBuffer);
        writeSplit_1($byteBuffer);
        writeSplit_2($byteBuffer);
        $byteBuffer.put(Persistable.END_MARKER);
    }

            /**
             * Writes the originalJson block unconditionally, then the first nine items, each as
             * its tag followed by the item's own write().
             */
            private void writeSplit_0(GrowableBuffer $byteBuffer) {
            // This tag is written even for a null originalJson, so every stored proxy starts its
            // fields with it.
            $byteBuffer.putInt(2137692761);
            // Null is written as "nil"; the field itself keeps its null.
            String originalJsonOut = originalJson;
            if(originalJsonOut == null) {
                originalJsonOut = "nil";
            }
            // Encoded with the platform default charset. The int length is the byte count, not the
            // character count, which is what readSplit_0 needs to size its array.
            byte[] bytes = originalJsonOut.getBytes();
            $byteBuffer.putInt(bytes.length);
            $byteBuffer.put(bytes);
            // A null item emits neither tag nor body, so read() sees the next field's tag at this
            // point and leaves this field unchanged.
            if(fixed_resize_width != null) {
                // The tag comes before the body so read() can decide from one int whether this
                // item is present.
                $byteBuffer.putInt(375657830);
                fixed_resize_width.write($byteBuffer);
            }
            if(gif_resize != null) {
                $byteBuffer.putInt(-418151025);
                gif_resize.write($byteBuffer);
            }
            if(regulatory_config != null) {
                $byteBuffer.putInt(-1451433271);
                regulatory_config.write($byteBuffer);
            }
            if(verify_publish != null) {
                $byteBuffer.putInt(-1661385911);
                verify_publish.write($byteBuffer);
            }
            if(url_match_protocol != null) {
                $byteBuffer.putInt(-393129822);
                url_match_protocol.write($byteBuffer);
            }
            if(pay_config != null) {
                $byteBuffer.putInt(2016232121);
                pay_config.write($byteBuffer);
            }
            if(close_net_rety != null) {
                $byteBuffer.putInt(-467243071);
                close_net_rety.write($byteBuffer);
            }
            if(push_service_delay_start != null) {
                $byteBuffer.putInt(-973939849);
                push_service_delay_start.write($byteBuffer);
            }
            if(fileSelectorConfig != null) {
                $byteBuffer.putInt(266549405);
                fileSelectorConfig.write($byteBuffer);
            }
        }

            /**
             * Items uploadSdkConfig through networkConfig, with the same tag-then-body layout. The
             * split boundaries match readSplit_1, although only the overall order matters to the
             * format.
             */
            private void writeSplit_1(GrowableBuffer $byteBuffer) {
            if(uploadSdkConfig != null) {
                $byteBuffer.putInt(-369501413);
                uploadSdkConfig.write($byteBuffer);
            }
            if(videoConfig != null) {
                $byteBuffer.putInt(580123549);
                videoConfig.write($byteBuffer);
            }
            if(time_resetUi != null) {
                $byteBuffer.putInt(-561713967);
                time_resetUi.write($byteBuffer);
            }
            if(time_resetSplash != null) {
                $byteBuffer.putInt(47948324);
                time_resetSplash.write($byteBuffer);
            }
            if(album_first_page_size != null) {
                $byteBuffer.putInt(-1917796590);
                album_first_page_size.write($byteBuffer);
            }
            if(album_page_size != null) {
                $byteBuffer.putInt(1767698913);
                album_page_size.write($byteBuffer);
            }
            if(requestTrace != null) {
                $byteBuffer.putInt(1293045750);
                requestTrace.write($byteBuffer);
            }
            if(ai_search_switch != null) {
                $byteBuffer.putInt(2084346324);
                ai_search_switch.write($byteBuffer);
            }
            if(httpDNSConfig != null) {
                $byteBuffer.putInt(1636752931);
                httpDNSConfig.write($byteBuffer);
            }
            if(networkConfig != null) {
                $byteBuffer.putInt(-1409749232);
                networkConfig.write($byteBuffer);
            }
        }

            /**
             * Final items, dualNetworkConfig through yd_lobster. The deprecated switches are still
             * written when present, so read() must keep their tag checks.
             */
            private void writeSplit_2(GrowableBuffer $byteBuffer) {
            if(dualNetworkConfig != null) {
                $byteBuffer.putInt(-883847180);
                dualNetworkConfig.write($byteBuffer);
            }
            if(punch_mood_switch != null) {
                $byteBuffer.putInt(-1300975637);
                punch_mood_switch.write($byteBuffer);
            }
            if(card_collect_switch != null) {
                $byteBuffer.putInt(1847394552);
                card_collect_switch.write($byteBuffer);
            }
            if(ai_assistant_switch != null) {
                $byteBuffer.putInt(1287722732);
                ai_assistant_switch.write($byteBuffer);
            }
            if(travel_assistant_switch != null) {
                $byteBuffer.putInt(-508254662);
                travel_assistant_switch.write($byteBuffer);
            }
            if(consultation_assistant_switch != null) {
                $byteBuffer.putInt(1165606571);
                consultation_assistant_switch.write($byteBuffer);
            }
            // Last field before END_MARKER. A new field added after it needs its tag written here
            // and a matching check at the end of readSplit_2.
            if(yd_lobster != null) {
                $byteBuffer.putInt(36138329);
                yd_lobster.write($byteBuffer);
            }
        }
}
