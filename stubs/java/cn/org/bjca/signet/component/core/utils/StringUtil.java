package cn.org.bjca.signet.component.core.utils;

/**
 * Stand-in for BJCA signet SDK's text helper (cn.org.bjca.signet...utils.StringUtil).
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
