package com.landatia.xpgconnectdemo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
