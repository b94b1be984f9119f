// Stand-in for an obfuscated Youmi ad SDK reflection class (not served): the SDK's code is absent, so every call throws and the caller finds no ad.
package net.youmi.android.h;

public class h {

    private static Exception absent() {
        return new ClassNotFoundException("Youmi SDK not here");
    }

    public static Object a(String className, Class[] parameterTypes, Object[] args) throws Exception {
        throw absent();
    }

    public static Object a(Object target, String fieldName) throws Exception {
        throw absent();
    }

    public static Object a(Class clazz, String methodName, Class[] parameterTypes, Object receiver, Object[] args) throws Exception {
        throw absent();
    }
}
