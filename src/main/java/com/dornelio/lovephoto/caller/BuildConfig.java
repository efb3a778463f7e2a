package com.dornelio.lovephoto.caller;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
