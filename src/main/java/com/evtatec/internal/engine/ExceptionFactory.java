/*
 * Maps the engine's integer error codes to unchecked Java exceptions. Codes 1 to 7 become
 * engine-specific exception types, and codes 8 to 12 become standard Java exceptions. The
 * exception is returned, not thrown, so the caller throws it, as Library.getError does.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.CanceledException;
import com.evtatec.engine.IOFailureException;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.engine.LimitExceededException;
import com.evtatec.engine.NotPermittedFromThisThreadException;
import com.evtatec.engine.OutOfMemoryException;

import java.util.NoSuchElementException;

/**
 * The engine's error codes, and the exception that each one turns into.
 */
public final class ExceptionFactory
{
  /**
   * These values must match the codes the engine records; getError only passes codes other than 0.
   */
  public static final int INVALID_OPERATION = 1;
  public static final int INVALID_OBJECT = 2;
  public static final int LIMIT_EXCEEDED = 3;
  public static final int OUT_OF_MEMORY = 4;
  public static final int IO_FAILURE = 5;
  public static final int CANCELED = 6;
  public static final int NOT_PERMITTED_FROM_THIS_THREAD = 7;
  public static final int INVALID_ARGUMENT = 8;
  public static final int INDEX_OUT_OF_BOUNDS = 9;
  public static final int INVALID_STATE = 10;
  public static final int NO_SUCH_ELEMENT = 11;
  public static final int NULL_ARGUMENT = 12;

  private ExceptionFactory()
  {
  }

  /**
   * Builds a new exception on each call with a fixed message, so no state is shared between
   * failures.
   */
  public static RuntimeException create(final int code)
  {
    switch (code)
    {
      case INVALID_OPERATION:
        return new InvalidOperationException("invalid operation");
      case INVALID_OBJECT:
        return new InvalidObjectException("invalid object");
      case LIMIT_EXCEEDED:
        return new LimitExceededException("limit exceeded");
      case OUT_OF_MEMORY:
        return new OutOfMemoryException("out of memory");
      case IO_FAILURE:
        return new IOFailureException("input or output failure");
      case CANCELED:
        return new CanceledException("canceled");
      case NOT_PERMITTED_FROM_THIS_THREAD:
        return new NotPermittedFromThisThreadException("not permitted from this thread");
      case INVALID_ARGUMENT:
        // From here on, standard Java exceptions let callers catch the usual types for argument,
        // index, state and lookup errors.
        return new IllegalArgumentException("invalid argument");
      case INDEX_OUT_OF_BOUNDS:
        return new IndexOutOfBoundsException("index out of bounds");
      case INVALID_STATE:
        return new IllegalStateException("invalid state");
      case NO_SUCH_ELEMENT:
        return new NoSuchElementException("no such element");
      case NULL_ARGUMENT:
        return new NullPointerException("null argument");
      // Any other code, including 0 or a negative one, still yields an exception carrying the
      // number, e.g. 13 gives "unknown engine error 13".
      default:
        return new IllegalStateException("unknown engine error " + code);
    }
  }
}
