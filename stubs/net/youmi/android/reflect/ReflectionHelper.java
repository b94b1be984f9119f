// Stand-in for the Youmi ad SDK's reflection helper (not served): the SDK's classes are absent, so every call throws and the wrappers take their "no ad" path.
package net.youmi.android.reflect;

public class ReflectionHelper {

    private static Exception absent() {
        return new ClassNotFoundException("Youmi SDK not here");
    }

    public static Class loadClass(String className) throws Exception {
        throw absent();
    }

    public static Object invokeStatic(String className, String methodName, Class[] parameterTypes, Object[] args) throws Exception {
        throw absent();
    }

    public static Object invoke(Class clazz, String methodName, Class[] parameterTypes, Object receiver, Object[] args) throws Exception {
        throw absent();
    }

    public static void setField(Object target, String fieldName, Object value) throws Exception {
        throw absent();
    }

    public static Object newInstance(String className, Class[] parameterTypes, Object[] args) throws Exception {
        throw absent();
    }
}
