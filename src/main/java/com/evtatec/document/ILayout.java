/*
 * Contract for a page layout: a viewport rectangle, layers, pens and fonts that can be counted,
 * iterated, looked up and added by string id, and a Transform that is looked up by id.
 */
package com.evtatec.document;

import com.evtatec.geometry.Rectangle;
import com.evtatec.geometry.Transform;

public interface ILayout {

    Rectangle getViewport();

    void setViewport(Rectangle viewport);

    int getLayerCount();

    LayerIterator getLayers();

    LayerIterator getLayer(String id);

    void addLayer(String id);

    int getPenCount();

    PenIterator getPens();

    PenIterator getPen(String id);

    void addPen(String id, PenData data);

    int getFontCount();

    FontIterator getFonts();

    FontIterator getFont(String id);

    void addFont(String id, FontData data);

    Transform getTransform(String id);

}
