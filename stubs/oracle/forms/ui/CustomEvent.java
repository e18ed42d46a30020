// Remplaçant (stand-in) de la classe CustomEvent du runtime Oracle Forms.
package oracle.forms.ui;

import java.util.EventObject;

import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;

public class CustomEvent extends EventObject {
  private final ID mId;

  public CustomEvent(IHandler handler, ID id) {
    super(handler);
    mId = id;
  }

  public ID getId() {
    return mId;
  }
}
