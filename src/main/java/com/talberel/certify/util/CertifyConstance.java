package com.talberel.certify.util;

public class CertifyConstance {
    /**
     * Result codes of the gesture setting and verify screens.
     */
    public static final int RESULT_PASSWORD_RESULT_CODE = 1001;
    public static final int RESULT_CERTIFY_SUCCESS = 1002;
    public static final int RESULT_CERTIFY_FAIL = 1003;

    /**
     * Extra holding the gesture password that was set.
     */
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
}
