/*
 * Maps a business interface to its implementation class by a naming rule, builds that class by
 * reflection on the first request, and returns the same object for that interface afterwards.
 */
package com.videogo.pre.biz;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the implementation of a business interface: for a.b.IFooBiz it is a.b.impl.FooBiz,
 * made once and shared.
 */
public class BizFactory {

    private static final Map<Class<?>, Object> sInstances = new HashMap<Class<?>, Object>();

    public static synchronized <T> T create(Class<T> bizClass) {
        Object biz = sInstances.get(bizClass);
        if (biz == null) {
            String name = bizClass.getSimpleName();
            String implName = bizClass.getPackage().getName() + ".impl."
                    + (name.startsWith("I") ? name.substring(1) : name);
            try {
                // The class needs a public no-argument constructor. Any failure becomes an
                // IllegalArgumentException, and nothing is cached.
                biz = Class.forName(implName).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("No implementation for " + bizClass.getName(), e);
            }
            sInstances.put(bizClass, biz);
        }
        return bizClass.cast(biz);
    }
}
