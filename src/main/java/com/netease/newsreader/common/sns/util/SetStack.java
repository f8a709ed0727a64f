package com.netease.newsreader.common.sns.util;

import java.util.Stack;

/**
 * A stack that holds each element once: pushing an element already on the stack moves it to the
 * top.
 */
public class SetStack<E> extends Stack<E> {

    @Override
    public E push(E item) {
        remove(item);
        return super.push(item);
    }
}
