package com.dorlalin.xr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
