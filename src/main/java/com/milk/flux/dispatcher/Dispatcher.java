/*
 * Keeps the registered stores and hands every dispatched action to each of them in registration
 * order. create builds a store or action creator reflectively from a subclass's generic superclass
 * arguments and registers the result when it is a store, tying the created objects to this
 * dispatcher.
 */
package com.milk.flux.dispatcher;

import com.milk.flux.actions.Action;
import com.milk.flux.stores.Store;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把Action分发给注册的Store.
 */
public class Dispatcher {
    private final List<Store> stores = new ArrayList<>();

    public void register(Store store) {
        stores.add(store);
    }

    public void unregister(Store store) {
        stores.remove(store);
    }

    public void dispatch(Action action) {
        // Iterating over a copy lets a store register or unregister during dispatch without a
        // ConcurrentModificationException; such changes take effect from the next action.
        for (Store store : new ArrayList<>(stores)) {
            store.onAction(action);
        }
    }

    /**
     * 创建owner在base上第index个类型参数所指的Store或ActionCreator, Store会注册到本Dispatcher.
     */
    public Object create(Class<?> owner, Class<?> base, int index) {
        // vars maps each type variable of the class reached so far to its concrete argument, and
        // is carried up one superclass per step.
        Map<TypeVariable<?>, Type> vars = new HashMap<>();
        Class<?> clazz = owner;
        while (clazz != base) {
            Type superType = clazz.getGenericSuperclass();
            Map<TypeVariable<?>, Type> superVars = new HashMap<>();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                clazz = (Class<?>) parameterized.getRawType();
                Type[] args = parameterized.getActualTypeArguments();
                for (int i = 0; i < args.length; i++) {
                    // An argument that is itself a type variable of the class below is replaced by
                    // what that variable was bound to. Example: Owner extends Mid<FooStore> and
                    // Mid<S> extends Base<S, Bar>. The first step maps S to FooStore, and the
                    // second maps Base's first parameter to FooStore through S.
                    superVars.put(clazz.getTypeParameters()[i], vars.containsKey(args[i]) ? vars.get(args[i]) : args[i]);
                }
            } else {
                // A non-generic superclass binds no variables, so the map is emptied on this step.
                clazz = (Class<?>) superType;
            }
            vars = superVars;
        }
        Type type = vars.get(base.getTypeParameters()[index]);
        // For a parameterized argument, only its raw class is instantiated.
        Class<?> target = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        try {
            Object instance;
            try {
                // A constructor taking the Dispatcher is preferred, and the no-argument one is the
                // fallback; setAccessible lets protected constructors, like the action creators'
                // own, be called.
                Constructor<?> constructor = target.getDeclaredConstructor(Dispatcher.class);
                constructor.setAccessible(true);
                instance = constructor.newInstance(this);
            } catch (NoSuchMethodException e) {
                Constructor<?> constructor = target.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            }
            if (instance instanceof Store) {
                register((Store) instance);
            }
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("can't create " + target, e);
        }
    }
}
