package com.netease.nimlib.quic;

public final class R {
    private R() {}
}
