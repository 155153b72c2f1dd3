/*
 * Immutable guide description that holds either a horizontal or a vertical line set, with a
 * purpose. The constructor that was used fixes the type, and the type decides which typed getter
 * returns the stored object.
 */
package com.evtatec.document;

import com.evtatec.geometry.HorizontalLineSet;
import com.evtatec.geometry.VerticalLineSet;

public class GuideData {

    public GuideType getType() {
        return type;
    }

    public GuidePurpose getPurpose() {
        return purpose;
    }

    public HorizontalLineSet getHorizontalLineSet() {
        // The result is null unless the type is HORIZONTAL_LINE_SET. For example, a guide built
        // from a VerticalLineSet returns null here and returns the set from getVerticalLineSet().
        return type == GuideType.HORIZONTAL_LINE_SET ? (HorizontalLineSet) data : null;
    }

    public VerticalLineSet getVerticalLineSet() {
        return type == GuideType.VERTICAL_LINE_SET ? (VerticalLineSet) data : null;
    }

    /**
     * Without an explicit purpose, the guide gets GuidePurpose.NONE.
     */
    public GuideData(HorizontalLineSet lineSet) {
        this(lineSet, GuidePurpose.NONE);
    }

    public GuideData(HorizontalLineSet lineSet, GuidePurpose purpose) {
        this.type = GuideType.HORIZONTAL_LINE_SET;
        this.purpose = purpose;
        this.data = lineSet;
    }

    public GuideData(VerticalLineSet lineSet) {
        this(lineSet, GuidePurpose.NONE);
    }

    public GuideData(VerticalLineSet lineSet, GuidePurpose purpose) {
        this.type = GuideType.VERTICAL_LINE_SET;
        this.purpose = purpose;
        this.data = lineSet;
    }

    private final GuideType type;
    private final GuidePurpose purpose;
    private final Object data;

}
