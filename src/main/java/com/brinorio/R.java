package com.brinorio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class mipmap {
        public static final int ic_launcher=0x7f0d0064;
        public static final int ic_launcher_round=0x7f0d0065;
    }
    public static final class string {
        public static final int app_name=0x7f0f0045;
    }
}
