/*
 * Declares how a selection over one Ink changes: by a parsed string, an interval, a tag, a stroke,
 * an interval set or a circle hit, each merged by a SelectionModifier, or by adjusting to stroke
 * or tag boundaries with a margin.
 */
package com.evtatec.ink;

import com.evtatec.geometry.Circle;

/**
 * A selection of ink: whole strokes, intervals of strokes or tagged ink.
 */
public interface IInkSelection
{
  Ink getInk();

  void parse(String string, SelectionModifier modifier);

  void selectInterval(InkInterval interval, SelectionModifier modifier);

  void selectTag(long tag, SelectionModifier modifier);

  void selectStroke(InkStroke stroke, SelectionModifier modifier);

  void selectIntervals(InkIntervals intervals, SelectionModifier modifier);

  void adjustToStrokeBoundaries(float margin);

  void adjustToTagBoundaries(String tag, float margin);

  void hitStroke(Circle circle, SelectionModifier modifier);

  long hitTag(String label, Circle circle, SelectionModifier modifier);
}
