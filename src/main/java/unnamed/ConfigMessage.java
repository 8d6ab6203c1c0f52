/*
 * Message with a count and an optional SettingsMessage, built from a static default instance that
 * is registered in the static initializer. newBuilder and dynamicMethod both use that default
 * instance. setConfig marks presence in bit 0 of bitField, while setCount marks nothing. getConfig
 * falls back to the default SettingsMessage, so it never returns null.
 */
package unnamed;

public final class ConfigMessage extends ContentDelegate
{
private int bitField;
private SettingsMessage config;
private int count;

private static final ConfigMessage defaultInstance;

static
{
ConfigMessage message = new ConfigMessage();
defaultInstance = message;
ContentDelegate.registerDefaultInstance(ConfigMessage.class, message);
}

public static ConfigBuilder newBuilder()
{
return (ConfigBuilder) defaultInstance.createBuilder();
}

public static ConfigMessage getDefaultInstance()
{
return defaultInstance;
}

public static void setCount(ConfigMessage msg, int value)
{
msg.count = value;
}

public static void setConfig(ConfigMessage msg, SettingsMessage settings)
{
msg.config = settings;
msg.bitField |= 1;
}

// 2: message info, 3: new instance, 4: new builder, 5: default instance
@Override
public final Object dynamicMethod(int which)
{
Object[] objects;
// The switch tests which minus one, so which 3 builds the message info and which 6 returns the
// default instance.
switch(which - 1)
{
case 1:
return null;
case 2:
objects = new Object[]{"", "", ""};
return new RawMessageInfoLite(defaultInstance, "", objects);
case 3:
return new ConfigMessage();
case 4:
return new ConfigBuilder(defaultInstance);
case 5:
return defaultInstance;
default:
return null;
}
}

public final int getCount()
{
return this.count;
}

public final SettingsMessage getConfig()
{
SettingsMessage settings;
SettingsMessage current = this.config;
if(current == null)
{
settings = SettingsMessage.getDefaultInstance();
}
else
{
settings = current;
}
return settings;
}
}
