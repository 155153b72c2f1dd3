/*
 * Immutable layout item for strokes, named by a numeric tag id and drawn with the pen and font
 * named by their ids.
 */
package com.evtatec.document;

public class LayoutStrokesData extends LayoutItemData {

    public long getTagId() {
        return tagId;
    }

    public String getPenId() {
        return penId;
    }

    public String getFontId() {
        return fontId;
    }

    public LayoutStrokesData(long tagId, String penId, String fontId) {
        super();
        this.tagId = tagId;
        this.penId = penId;
        this.fontId = fontId;
    }

    /**
     * Calls the strokes overload of visit on the visitor.
     */
    @Override
    public void accept(ILayoutItemDataVisitor visitor) {
        visitor.visit(this);
    }

    private final long tagId;
    private final String penId;
    private final String fontId;

}
