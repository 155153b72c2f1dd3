package com.evtatec.ink;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * How a new selection combines with the current one. Codes follow declaration order, from 0.
 */
public final class SelectionModifier extends TypeSafeEnum
{
  /**
   * The new selection replaces the current one.
   */
  public static final SelectionModifier SET = new SelectionModifier();

  /**
   * What either selection holds.
   */
  public static final SelectionModifier UNION = new SelectionModifier();

  /**
   * What both selections hold.
   */
  public static final SelectionModifier INTERSECT = new SelectionModifier();

  /**
   * What the current selection holds and the new one does not.
   */
  public static final SelectionModifier SUBTRACT = new SelectionModifier();

  /**
   * What exactly one of the two selections holds.
   */
  public static final SelectionModifier XOR = new SelectionModifier();

  /**
   * Private, so these five are the only instances: SET is 0, UNION 1, INTERSECT 2, SUBTRACT 3, XOR
   * 4. Reordering the constants changes their codes.
   */
  private SelectionModifier()
  {
  }

  private static final long serialVersionUID = 1L;
}
