package com.eltezo.xutosepontapes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
