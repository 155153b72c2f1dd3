/*
 * Package-private set of three constants. STROKES is fixed at 1, while OBJECT and GUIDE use the
 * no-argument constructor, so TypeSafeEnum supplies their values.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.TypeSafeEnum;

class voLayoutItemType extends TypeSafeEnum
{
  private voLayoutItemType()
  {
  }

  private voLayoutItemType(final int value)
  {
    super(value);
  }

  public static final voLayoutItemType STROKES = new voLayoutItemType(1);

  public static final voLayoutItemType OBJECT = new voLayoutItemType();

  public static final voLayoutItemType GUIDE = new voLayoutItemType();

  private static final long serialVersionUID = 1L;
}
