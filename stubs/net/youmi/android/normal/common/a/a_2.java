// Stand-in for an obfuscated Youmi ad SDK name table (not served): the SDK's code is absent, so it throws and the caller finds no ad.
package net.youmi.android.normal.common.a;

public class a_2 {

    public static String j() throws Exception {
        throw new ClassNotFoundException("Youmi SDK not here");
    }
}
