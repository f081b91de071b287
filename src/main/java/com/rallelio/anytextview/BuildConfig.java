package com.rallelio.anytextview;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
