package com.evtatec.document;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * A guide purpose constant. Purposes may enable the user to know which
 * particular service should use this guide data for its processing.
 *
 * @see GuideType
 */
public class GuidePurpose extends TypeSafeEnum {

    /**
     * No specific purpose. This is the general purpose for a guide element.
     */
    public static final GuidePurpose NONE = new GuidePurpose();

    /**
     * A guide element that represents a text baseline.
     */
    public static final GuidePurpose TEXT_BASELINE = new GuidePurpose();

    /**
     * A guide element that represents a text midline.
     */
    public static final GuidePurpose TEXT_MIDLINE = new GuidePurpose();

    /**
     * A guide element that represents a text ascender.
     */
    public static final GuidePurpose TEXT_ASCENDER = new GuidePurpose();

    /**
     * A guide element that represents a text descender.
     */
    public static final GuidePurpose TEXT_DESCENDER = new GuidePurpose();

    /**
     * A guide element that represents a music staff
     */
    public static final GuidePurpose MUSIC_STAFF = new GuidePurpose();

    /**
     * Constants get their codes from the base class in declaration order, so reordering them
     * changes their codes.
     */
    private GuidePurpose() {
        super();
    }

   /**
    * Lets a constant be built with an explicit code.
    */
   private GuidePurpose(int code) {
        super(code);
    }

    private static final long serialVersionUID = 1L;

}
