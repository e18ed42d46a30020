// Remplaçant (stand-in) de l'interface IHandler du runtime Oracle Forms : le côté de la forme.
package oracle.forms.handler;

import oracle.forms.properties.ID;
import oracle.forms.ui.CustomEvent;

public interface IHandler {
  // Valeur transmise par le bean à la forme
  boolean setProperty(ID property, Object value);

  // Evénement reçu par la forme
  void customEvent(CustomEvent event);
}
