package com.evtatec.ink;

import com.evtatec.geometry.Circle;
import com.evtatec.geometry.Point;
import com.evtatec.geometry.Rectangle;

/**
 * A selection that shapes select into, and that tells its listeners when it changes. A null
 * modifier stands for SelectionModifier.SET where the implementation allows it.
 */
public interface ISelection
{
  void addChangeListener(SelectionChangeListener listener);

  void removeChangeListener(SelectionChangeListener listener);

  void selectRectangle(Rectangle rectangle, SelectionModifier modifier);

  void selectPolygon(Point[] vertices, SelectionModifier modifier);

  void selectCircle(Circle circle, SelectionModifier modifier);

  void selectAll();

  void selectNone();

  /**
   * Merges other into this selection in the way that modifier says.
   */
  void combine(ISelection other, SelectionModifier modifier);

  /**
   * Listeners are told about each change made by the select and combine calls.
   */
  boolean isEmpty();
}
