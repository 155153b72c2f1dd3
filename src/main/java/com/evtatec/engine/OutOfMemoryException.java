package com.evtatec.engine;

/**
 * Thrown when the engine reports the error of the same name.
 */
public class OutOfMemoryException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /**
   * Unchecked, so engine calls can let it propagate without declaring it.
   */
  public OutOfMemoryException(final String message)
  {
    super(message);
  }
}
