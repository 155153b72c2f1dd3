/*
 * Immutable value describing how a field is configured: a named configuration inside a named
 * bundle, a script, or both through the three-argument constructor. The constructors enforce the
 * combination rules, and equals and hashCode treat null fields as values through the two helpers.
 * ContentField passes instances to its invoker.
 */
package com.evtatec.document;

public final class ContentFieldConfiguration
{
    public final String getBundleName()
    {
        return bundleName;
    }

    public final String getConfigurationName()
    {
        return configurationName;
    }

    public final String getConfigurationScript()
    {
        return configurationScript;
    }

    public final boolean equals(Object object)
    {
        return ((object == this) || ((object != null) && (object.getClass() == getClass()) && sameString(bundleName, ((ContentFieldConfiguration) object).bundleName) && sameString(configurationName, ((ContentFieldConfiguration) object).configurationName) && sameString(configurationScript, ((ContentFieldConfiguration) object).configurationScript)));
    }

    public final int hashCode()
    {
        // Null fields hash as 0. Example: a script-only instance gives 37*17 = 629, then 629*37 =
        // 23273, then 23273*37 = 861101, plus the script's hash.
        return 37 * (37 * (37 * 17 + stringHash(bundleName)) + stringHash(configurationName)) + stringHash(configurationScript);
    }

    // null-safe value comparison, since any of the fields may be unset
    private static boolean sameString(String first, String second)
    {
        return (first == null) ? (second == null) : first.equals(second);
    }

    private static int stringHash(String value)
    {
        return (value == null) ? 0 : value.hashCode();
    }

    /**
     * Unset fields print as the word null, because StringBuffer.append writes a null String that
     * way.
     */
    public final String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("bundleName: ");
        buffer.append(bundleName);
        buffer.append(", configurationName: ");
        buffer.append(configurationName);
        buffer.append(", configurationScript: ");
        buffer.append(configurationScript);
        return buffer.toString();
    }

    public ContentFieldConfiguration(String bundleName, String configurationName, String configurationScript)
            throws IllegalArgumentException
    {
        // Null and empty count alike here. First rule: the names must pair, so ("b", null, "s")
        // fails, while (null, "", "s") passes on to the script check.
        if ((((bundleName == null) || (bundleName.length() == 0)) && (configurationName != null) && (configurationName.length() != 0))
                || ((bundleName != null) && (bundleName.length() != 0) && ((configurationName == null) || (configurationName.length() == 0))))
        {
            throw new IllegalArgumentException("bundleName and configurationName must both be set or both be unset");
        }
        // Second rule: with no names a script is required, so (null, null, "") fails, and ("b",
        // "c", null) passes because the names are present.
        if (((bundleName == null) || (bundleName.length() == 0)) && ((configurationScript == null) || (configurationScript.length() == 0)))
        {
            throw new IllegalArgumentException("must give either bundleName and configurationName or configurationScript");
        }
        // Empty strings are kept as given rather than turned into null, so ("", "", "s") is not
        // equal to the script-only instance built from "s", whose names are null.
        this.bundleName = bundleName;
        this.configurationName = configurationName;
        this.configurationScript = configurationScript;
    }

    public ContentFieldConfiguration(String bundleName, String configurationName)
            throws IllegalArgumentException
    {
        if (((bundleName == null) || (bundleName.length() == 0)) || ((configurationName == null) || (configurationName.length() == 0)))
        {
            throw new IllegalArgumentException("bundleName and configurationName must both be set");
        }
        this.bundleName = bundleName;
        this.configurationName = configurationName;
        // The script is null here, which equals and hashCode handle through the null-safe helpers.
        this.configurationScript = null;
    }

    public ContentFieldConfiguration(String configurationScript)
            throws IllegalArgumentException
    {
        if ((configurationScript == null) || (configurationScript.length() == 0))
        {
            throw new IllegalArgumentException("configurationScript must be set");
        }
        this.bundleName = null;
        this.configurationName = null;
        this.configurationScript = configurationScript;
    }

    private final String bundleName;
    private final String configurationName;
    private final String configurationScript;
}
