/*
 * Stand-in for the native engine: the configuration manager of the configuration manager module,
 * which a content processor hands out. This library only hands it around, so it has no functions.
 */
package standin;

import com.evtatec.configurationmanager.VO_CONFIGURATIONMANAGER_T;

final class ConfigurationManagerStub extends NativeObject
{
  ConfigurationManagerStub(final long engine)
  {
    super(engine, VO_CONFIGURATIONMANAGER_T.VO_ConfigurationManager.getValue());
  }

  static void define()
  {
    NativeEngine.defineType(VO_CONFIGURATIONMANAGER_T.VO_ConfigurationManager.getValue(), 0,
                            null);
  }
}
