package com.evtatec.engine;

/**
 * An object whose changes are versioned, and that can be locked while it is changed.
 */
public interface IVersionable
{
  HistoryManager getHistoryManager() throws IllegalStateException;

  /**
   * lock and unlock may throw IllegalStateException; unlock after the changes made under lock.
   */
  void lock() throws IllegalStateException;

  void unlock() throws IllegalStateException;
}
