package com.evtatec.configurationmanager;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * Identifiers for the configuration manager object types, from 500 up in declaration order.
 */
public final class VO_CONFIGURATIONMANAGER_T extends TypeSafeEnum
{
  private VO_CONFIGURATIONMANAGER_T()
  {
  }

  private VO_CONFIGURATIONMANAGER_T(final int value)
  {
    super(value);
  }

  public static final VO_CONFIGURATIONMANAGER_T VO_ConfigurationManager =
      new VO_CONFIGURATIONMANAGER_T(500);

  /**
   * Has no explicit value: its code comes from declaration order after the 500 above, so 501, and
   * reordering the constants changes it.
   */
  public static final VO_CONFIGURATIONMANAGER_T VO_Configurer = new VO_CONFIGURATIONMANAGER_T();

  private static final long serialVersionUID = 1L;
}
