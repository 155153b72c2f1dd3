package com.evtatec.document;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * Closed set of asynchronous document commands; the private constructor keeps the constants below
 * as the only instances, so identity comparison is enough.
 */
public class AsyncCommand
extends TypeSafeEnum
{

    private AsyncCommand()
    {
    }

    public static final AsyncCommand SAVE = new AsyncCommand();
    public static final AsyncCommand SAVE_AS = new AsyncCommand();
    public static final AsyncCommand SAVE_TO_TEMP = new AsyncCommand();
    public static final AsyncCommand DISCARD_CHANGES = new AsyncCommand();
    public static final AsyncCommand GET_METADATA = new AsyncCommand();
    public static final AsyncCommand SET_METADATA = new AsyncCommand();
    public static final AsyncCommand GET_INK = new AsyncCommand();
    public static final AsyncCommand GET_LAYOUT = new AsyncCommand();
    public static final AsyncCommand GET_CONTENT = new AsyncCommand();
    public static final AsyncCommand PASTE = new AsyncCommand();
    public static final AsyncCommand ADD_OBJECT = new AsyncCommand();
    public static final AsyncCommand EXTRACT_OBJECT_TO = new AsyncCommand();
    public static final AsyncCommand IMPORT_PAGE = new AsyncCommand();
    private static final long serialVersionUID = 1L;

    static java.lang.Class asyncCommandClass;

    static 
    {
        // The class object is looked up once and cached, then passed to buildRegistries so every
        // constant declared above is registered before outside use.
        buildRegistries(asyncCommandClass == null
                ? (asyncCommandClass = classForName("com.evtatec.document.AsyncCommand"))
                : asyncCommandClass);
    }

    static java.lang.Class classForName(java.lang.String className)
    {
        try
        {
            return java.lang.Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException cnfe)
        {
            // A missing class here is unrecoverable, so the checked exception is rethrown as an
            // Error with the original kept as its cause.
            throw (java.lang.NoClassDefFoundError)new java.lang.NoClassDefFoundError().initCause(cnfe);
        }
    }
}
