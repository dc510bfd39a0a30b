package com.pririvex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
