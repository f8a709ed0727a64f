package com.netease.newsreader.support.socket.socket;

import com.netease.newsreader.support.socket.bean.NTESocketBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import descriptor.MessageDescriptor;

/**
 * The message descriptors registered with the manager; describe() gives a readable text of a
 * package's command for the log, from the descriptor of the package's business.
 */
public class ChannelPipeline {

    private final List<MessageDescriptor> descriptors = new CopyOnWriteArrayList<>();

    public void add(MessageDescriptor... descriptor) {
        if (descriptor == null) {
            return;
        }
        for (MessageDescriptor d : descriptor) {
            if (d != null && !descriptors.contains(d)) {
                descriptors.add(d);
            }
        }
    }

    public void clear() {
        descriptors.clear();
    }

    public String describe(NTESocketBean bean) {
        if (bean == null) {
            return "";
        }
        for (MessageDescriptor d : descriptors) {
            if (d.getTypeName().equals(bean.getBusiness())) {
                return d.describe(bean.getCommand());
            }
        }
        return String.valueOf(bean.getCommand());
    }
}
