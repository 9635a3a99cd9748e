package com.garnevia.transblockies;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
