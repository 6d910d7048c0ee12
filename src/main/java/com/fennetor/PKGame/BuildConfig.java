package com.fennetor.PKGame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
