/*
 * Immutable layout item for an embedded object. It holds a URL, the rectangle it occupies, the id
 * of the transform that applies to it, and a MIME type.
 */
package com.evtatec.document;

import com.evtatec.geometry.Rectangle;

public class LayoutObjectData extends LayoutItemData {

    public String getUrl() {
        return url;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    public String getTransformId() {
        return transformId;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Fields are stored exactly as given. The transform id is meant to be resolved with
     * ILayout.getTransform.
     */
    public LayoutObjectData(String url, Rectangle rectangle, String transformId, String mimeType) {
        super();
        this.url = url;
        this.rectangle = rectangle;
        this.transformId = transformId;
        this.mimeType = mimeType;
    }

    @Override
    public void accept(ILayoutItemDataVisitor visitor) {
        visitor.visit(this);
    }

    private final String url;
    private final Rectangle rectangle;
    private final String transformId;
    private final String mimeType;

}
