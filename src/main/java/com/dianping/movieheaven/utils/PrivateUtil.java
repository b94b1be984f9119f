/*
 * Calls a method by name through reflection with access checks lifted, and returns its result.
 */
package com.dianping.movieheaven.utils;

import java.lang.reflect.Method;

/**
 * 反射调用私有方法
 */
public class PrivateUtil {

    public static Object invoke(Object obj, String methodName) throws Exception {
        return invoke(obj, methodName, new Class[0], new Object[0]);
    }

    public static Object invoke(Object obj, String methodName, Class[] types, Object[] args) throws Exception {
        Class<?> clazz = obj.getClass();
        // The search starts at the runtime class and climbs superclasses until one declares a
        // method with exactly these parameter types; when none does, the last
        // NoSuchMethodException is thrown.
        while (true) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method.invoke(obj, args);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
                if (clazz == null) {
                    throw e;
                }
            }
        }
    }
}
