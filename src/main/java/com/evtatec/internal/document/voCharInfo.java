/*
 * Native-mapped record for one character, holding word and line indices plus four grid points
 * stored inline. Fields register with the structure in the order written, so reordering them
 * changes their registration order.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.geometry.voPoint;

public class voCharInfo extends Structure
{
  public final Int32 wordIndex = new Int32(this);
  public final Int32 lineIndex = new Int32(this);
  public final voPoint gridPoints_0 = inner(new voPoint());
  public final voPoint gridPoints_1 = inner(new voPoint());
  public final voPoint gridPoints_2 = inner(new voPoint());
  public final voPoint gridPoints_3 = inner(new voPoint());
}
