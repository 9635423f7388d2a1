/*
 * Converts strings to and from Base64 text through their UTF-8 bytes, using Android's Base64 with
 * NO_WRAP so the output has no line breaks; both directions return an empty string for null input
 * or an encoding failure instead of throwing.
 */
package com.iflytek.analytics;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util
{
    /**
     * Base64编码
     */
    public static String getBase64(String str)
    {
        String result = "";
        if (null != str)
        {
            try
            {
                byte[] encode = Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP);
                result = new String(encode, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Base64解码
     */
    public static String getFromBase64(String s)
    {

        String result = "";
        if (null != s)
        {
            try
            {
                // Only UnsupportedEncodingException is caught here, so an IllegalArgumentException
                // from malformed Base64 input reaches the caller.
                result = new String(Base64.decode(s, Base64.NO_WRAP), "utf-8");

            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
}
