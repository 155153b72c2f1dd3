/*
 * Structure of two Int32 codes, type and purpose, followed by a union whose members share one
 * storage area.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.engine.Union;
import com.evtatec.internal.geometry.voHorizontalLineSet;
import com.evtatec.internal.geometry.voVerticalLineSet;

public class voGuideData extends Structure
{
  public final Int32 type = new Int32(this);
  public final Int32 purpose = new Int32(this);
  public final Data data = inner(new Data());

  /**
   * Because this is a union, writing one line set overlays the other, so only the member last
   * written holds meaningful data.
   */
  public static final class Data extends Union
  {
    public final voHorizontalLineSet horizontalLineSet = inner(new voHorizontalLineSet());
    public final voVerticalLineSet verticalLineSet = inner(new voVerticalLineSet());
  }
}
