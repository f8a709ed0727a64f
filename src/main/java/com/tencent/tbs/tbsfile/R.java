package com.tencent.tbs.tbsfile;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131755231;

        private string() {}
    }
}
