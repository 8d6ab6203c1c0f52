/*
 * Provides a shared INSTANCE whose constructor wraps a new ConfigData in a ValueHolder, and get
 * returns that held value.
 */
package unnamed;

public final class ConfigHolder2 implements ValueProvider {

    public final ValueHolder holder;
    public static final ConfigHolder2 INSTANCE = new ConfigHolder2();

    @Override
    public final Object get() {
        return (ConfigData) holder.value;
    }

    public ConfigHolder2() {
        ConfigData data = new ConfigData();
        holder = new ValueHolder(data);
    }
}
