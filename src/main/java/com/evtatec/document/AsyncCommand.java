/*
 * Fixed set of thirteen named command constants built on TypeSafeEnum, each a single shared
 * instance created when the class initializes; once the constants exist, the static block passes
 * the class to buildRegistries.
 */
package com.evtatec.document;

import com.evtatec.internal.engine.TypeSafeEnum;

public class AsyncCommand
extends TypeSafeEnum
{

    /**
     * Private, so no code outside this class can add instances beyond the constants below.
     */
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

    /**
     * Static initialization follows source order, so all the constant initializers above have
     * already run when this block starts.
     */
    static 
    {
        // Every constant declared above is registered before outside use.
        buildRegistries(AsyncCommand.class);
    }
}
