/*
 * Immutable layout item that places a guide, named by guide id, and draws it with the pen named by
 * pen id.
 */
package com.evtatec.document;

public class LayoutGuideData extends LayoutItemData {

    public String getGuideId() {
        return guideId;
    }

    public String getPenId() {
        return penId;
    }

    public LayoutGuideData(String guideId, String penId) {
        super();
        this.guideId = guideId;
        this.penId = penId;
    }

    /**
     * Double dispatch: calls the guide overload of visit, so a visitor needs no type checks.
     */
    @Override
    public void accept(ILayoutItemDataVisitor visitor) {
        visitor.visit(this);
    }

    private final String guideId;
    private final String penId;

}
