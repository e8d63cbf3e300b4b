package com.norlerio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
