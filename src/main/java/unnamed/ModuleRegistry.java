package unnamed;

import java.util.HashSet;

/** Keeps the comma-separated list of registered module names. */
public abstract class ModuleRegistry {

  public static final HashSet<String> loggedModules = new HashSet<>();
  public static String moduleNames = "media3.common";

  public static synchronized void registerModule(String name) {
    // Duplicate names are ignored. For example, "a" gives "media3.common, a".
    if (loggedModules.add(name)) {
      moduleNames = moduleNames + ", " + name;
    }
  }
}
