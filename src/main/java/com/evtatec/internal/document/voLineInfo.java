/*
 * Structure for one line: a pair of character indices, an inline baseline segment, and two 32-bit
 * floats, xHeight and shearAngle.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.geometry.voLineSegment;

public class voLineInfo extends Structure
{
  public final Int32 charBeginIndex = new Int32(this);
  public final Int32 charEndIndex = new Int32(this);
  public final voLineSegment baseline = inner(new voLineSegment());
  public final Float32 xHeight = new Float32(this);
  public final Float32 shearAngle = new Float32(this);
}
