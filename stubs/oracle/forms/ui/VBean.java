// Remplaçant (stand-in) de la classe VBean du runtime Oracle Forms : le composant que la forme charge.
package oracle.forms.ui;

import java.awt.Component;

import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;

public class VBean extends Component {
  private IHandler mHandler = null;

  public void init(IHandler handler) {
    mHandler = handler;
  }

  // Aucune propriété traitée ici
  public boolean setProperty(ID property, Object value) {
    return false;
  }

  public void dispatchCustomEvent(CustomEvent event) {
    mHandler.customEvent(event);
  }

  public String getDefaultName() {
    return getClass().getName();
  }
}
