/*
 * Five field kinds as TypeSafeEnum constants, passed to Content when adding, counting or indexing
 * fields, and returned by ContentField.getType.
 */
package com.evtatec.document;

import com.evtatec.internal.engine.TypeSafeEnum;

public class ContentFieldType extends TypeSafeEnum
{

    private ContentFieldType(final int value)
    {
        super(value);
    }

    /**
     * Private, so outside code cannot construct more than these five.
     */
    private ContentFieldType()
    {
    }

    public static final ContentFieldType TEXT = new ContentFieldType();
    public static final ContentFieldType SHAPE = new ContentFieldType();
    public static final ContentFieldType MATH = new ContentFieldType();
    public static final ContentFieldType ANALYZER = new ContentFieldType();
    public static final ContentFieldType MUSIC = new ContentFieldType();
    private static final long serialVersionUID = 1L;
}
