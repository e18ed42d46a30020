package vm.forms.sigi;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.CustomEvent;

/*
Joue le rôle de la forme : une Frame contenant le bean, un handler qui affiche ce que le bean
envoie, et l'entrée standard lue ligne à ligne.
  NOM=valeur : set_custom_property de la forme
  autre ligne : chemin d'un fichier envoyé par selectFile
*/
public class FileSelectionExample {
  /**
   * Runs until standard input ends. A NAME=value line sets a property, and any other line is sent
   * as a file path.
   */
  public static void main(String[] args) throws Exception {
    Frame frame = new Frame("Form");
    final FileSelection bean = new FileSelection();
    frame.add(bean);
    frame.setSize(300, 100);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // The main thread stays blocked reading standard input, so closing the window has to end
        // the process itself.
        System.exit(0);
      }
    });
    frame.setVisible(true);

    // This handler plays the form: it prints every property and event the bean sends back.
    bean.init(new IHandler() {
      public boolean setProperty(ID property, Object value) {
        System.out.println(property + " = " + value);
        return true;
      }
      public void customEvent(CustomEvent event) {
        System.out.println("event " + event.getId());
      }
    });

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = in.readLine()) != null) {
      int egal = line.indexOf('=');
      // The name must not be empty, so a line starting with '=' is taken as a path: "=x" selects
      // file "=x".
      if (egal > 0)
        bean.setProperty(ID.registerProperty(line.substring(0, egal)), line.substring(egal + 1));
      else
        bean.selectFile(line, true);
    }
  }
}
