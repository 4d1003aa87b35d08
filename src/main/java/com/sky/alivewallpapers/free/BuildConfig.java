package com.sky.alivewallpapers.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
