/*
 * Immutable message: a type string that stores switch on, plus an untyped payload whose meaning
 * depends on that type.
 */
package com.milk.flux.actions;

/**
 * 由ActionCreator发出, 经Dispatcher分发给Store的动作.
 */
public class Action {
    public static final String LOAD_DATA = "load_data";
    public static final String LOAD_MORE = "load_more";
    public static final String LOAD_ERROR = "load_error";

    public final String type;
    public final Object data;

    public Action(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
