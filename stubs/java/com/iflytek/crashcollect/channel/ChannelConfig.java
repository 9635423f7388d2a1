package com.iflytek.crashcollect.channel;

/**
 * Stand-in for the crash collector's channel setting (iFlytek's library, not served): the app's
 * distribution channel, kept for the reports.
 */
public class ChannelConfig {

    private static String channel;

    public static void setChannel(String channelId) {
        channel = channelId;
    }

    public static String getChannel() {
        return channel;
    }
}
