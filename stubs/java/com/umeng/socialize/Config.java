package com.umeng.socialize;

/**
 * Stand-in for the UMeng share SDK's switches (com.umeng.socialize.Config).
 */
public class Config {

    public static boolean DEBUG = false;
}
