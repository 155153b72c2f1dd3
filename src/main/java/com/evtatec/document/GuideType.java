package com.evtatec.document;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * A guide type constant. Type enables the user to know the geometrical
 * representation of the actual guide data.
 *
 * @see GuidePurpose
 */
public class GuideType extends TypeSafeEnum {

    /**
     * A guide represented as a collection of horizontal lines.
     *
     * @see HorizontalLineSet
     */
    public static final GuideType HORIZONTAL_LINE_SET = new GuideType();

    /**
     * A guide represented as a collection of vertical lines.
     *
     * @see VerticalLineSet
     */
    public static final GuideType VERTICAL_LINE_SET = new GuideType();

    /**
     * Codes follow declaration order, so new constants belong at the end.
     */
    private GuideType() {
        super();
    }

    private GuideType(int code) {
        super(code);
    }

    private static final long serialVersionUID = 1L;

}
