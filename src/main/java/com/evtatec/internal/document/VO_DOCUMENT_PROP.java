/*
 * Holds a single property constant whose value is VO_Document's value shifted left by 16 bits:
 * with 3200 this gives 3200 << 16 = 209715200, with the low 16 bits zero.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.TypeSafeEnum;

public final class VO_DOCUMENT_PROP extends TypeSafeEnum
{
  private VO_DOCUMENT_PROP()
  {
  }

  private VO_DOCUMENT_PROP(final int value)
  {
    super(value);
  }

  public static final VO_DOCUMENT_PROP VO_DOCUMENT_AUTO_SAVE = new VO_DOCUMENT_PROP(VO_DOCUMENT_T.VO_Document.getValue() << 16);

  private static final long serialVersionUID = 1L;
}
