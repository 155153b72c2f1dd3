/*
 * Base for the immutable item descriptions placed on a layer. Each subclass calls back the visitor
 * overload for its own type.
 */
package com.evtatec.document;

public abstract class LayoutItemData {

    /**
     * Every subclass must call the visit overload for its own class, or the item kinds get mixed
     * up.
     */
    public abstract void accept(ILayoutItemDataVisitor visitor);

}
