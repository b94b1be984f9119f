// Stand-in for the Youmi ad SDK's reflection helper (not served): plain reflection. Of the SDK's classes only the
// spot proxy stand-in is here (MethodNames.spotProxyClass()); every other name leads nowhere, so those calls throw
// and the wrappers take their "no ad" path.
package net.youmi.android.reflect;

public class ReflectionHelper {

    public static Class loadClass(String className) throws Exception {
        return Class.forName(className);
    }

    public static Object invokeStatic(String className, String methodName, Class[] parameterTypes, Object[] args) throws Exception {
        return invoke(loadClass(className), methodName, parameterTypes, null, args);
    }

    public static Object invoke(Class clazz, String methodName, Class[] parameterTypes, Object receiver, Object[] args) throws Exception {
        return clazz.getMethod(methodName, parameterTypes).invoke(receiver, args);
    }

    public static void setField(Object target, String fieldName, Object value) throws Exception {
        target.getClass().getField(fieldName).set(target, value);
    }

    public static Object newInstance(String className, Class[] parameterTypes, Object[] args) throws Exception {
        return loadClass(className).getConstructor(parameterTypes).newInstance(args);
    }
}
