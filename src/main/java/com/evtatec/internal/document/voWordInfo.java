/*
 * Structure of four Int32 indices for one word: a character begin/end pair and a line begin/end
 * pair.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public class voWordInfo extends Structure
{
  public final Int32 charBeginIndex = new Int32(this);
  public final Int32 charEndIndex = new Int32(this);
  public final Int32 lineBeginIndex = new Int32(this);
  public final Int32 lineEndIndex = new Int32(this);
}
