/*
 * Visitor with one visit overload for each concrete kind of layout item: strokes, object and
 * guide.
 */
package com.evtatec.document;

public interface ILayoutItemDataVisitor {

    void visit(LayoutStrokesData data);

    void visit(LayoutObjectData data);

    void visit(LayoutGuideData data);

}
