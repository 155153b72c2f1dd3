package com.evtatec.engine;

/**
 * Thrown when the engine reports the error of the same name.
 */
public class LimitExceededException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /**
   * Unchecked, so engine calls can let it propagate without declaring it.
   */
  public LimitExceededException(final String message)
  {
    super(message);
  }
}
