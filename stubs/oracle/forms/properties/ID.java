// Remplaçant (stand-in) de la classe ID du runtime Oracle Forms, pour compiler et lancer le bean hors d'un serveur Forms.
package oracle.forms.properties;

import java.util.HashMap;
import java.util.Map;

public class ID {
  private static final Map<String, ID> mRegistered = new HashMap<String, ID>();
  private final String mName;

  private ID(String name) {
    mName = name;
  }

  // Un seul ID par nom : le bean compare les ID avec ==
  public static synchronized ID registerProperty(String name) {
    ID id = mRegistered.get(name);
    if (id == null) {
      id = new ID(name);
      mRegistered.put(name, id);
    }
    return id;
  }

  public String toString() {
    return mName;
  }
}
