/*
 * Stand-in for the native engine: a configurer of the configuration manager module, handed to a
 * content processor's listeners when a field is configured. This library only hands it around, so
 * it has no functions.
 */
package standin;

import com.evtatec.configurationmanager.VO_CONFIGURATIONMANAGER_T;

final class ConfigurerStub extends NativeObject
{
  ConfigurerStub(final long engine)
  {
    super(engine, VO_CONFIGURATIONMANAGER_T.VO_Configurer.getValue());
  }

  static void define()
  {
    NativeEngine.defineType(VO_CONFIGURATIONMANAGER_T.VO_Configurer.getValue(), 0, null);
  }
}
