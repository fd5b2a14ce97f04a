package com.velvara.keepalive;

public final class R {
    private R() {}

    public static final class raw {
        private raw() {}

        public static final int msg = 2131689487;
        public static final int ring = 2131689488;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 2131755063;
    }
}
