/*
 * Tests the FileSelection bean by driving it the way a form does. Each test puts the bean in a
 * Frame, gives it a handler that records each value and event it receives as text in mReceived,
 * and then sends it properties. An AWT listener queues each FileDialog as it is shown.
 * showingDialog waits for that dialog, and close finishes it on the event thread and joins the
 * selection threads before the assertions read mReceived. setUp and tearDown add and remove the
 * listener and create and dispose the frame for each test.
 */
package vm.forms.sigi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.CustomEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
Le bean est piloté comme par la forme : une Frame qui le contient, init avec un handler qui
note ce qu'il reçoit, setProperty. La boite de dialogue est terminée comme par l'utilisateur.
*/
public class FileSelectionTest {
  private Frame mFrame;
  private FileSelection mBean;
  // Ce que reçoit la forme, dans l'ordre : "FILENAME = x" ou "event X"
  private final List<String> mReceived = new ArrayList<String>();
  // Les boites de sélection affichées, dans l'ordre
  private final BlockingQueue<FileDialog> mShown = new LinkedBlockingQueue<FileDialog>();
  private final AWTEventListener mShownListener = new AWTEventListener() {
    public void eventDispatched(AWTEvent e) {
      // This runs on the event dispatch thread and keeps only COMPONENT_SHOWN events whose source
      // is a FileDialog.
      if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof FileDialog)
        mShown.add((FileDialog) e.getSource());
    }
  };

  @Before
  public void setUp() {
    Toolkit.getDefaultToolkit().addAWTEventListener(mShownListener, AWTEvent.COMPONENT_EVENT_MASK);
    mFrame = new Frame("Form");
    mBean = new FileSelection();
    mFrame.add(mBean);
    // Entries use ID.toString, so a value arrives as "FILENAME = x" and an event as "event
    // FILENAME".
    mBean.init(new IHandler() {
      public boolean setProperty(ID property, Object value) {
        mReceived.add(property + " = " + value);
        return true;
      }
      public void customEvent(CustomEvent event) {
        mReceived.add("event " + event.getId());
      }
    });
  }

  @After
  public void tearDown() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(mShownListener);
    mFrame.dispose();
  }

  private void set(String name, Object value) {
    // registerProperty returns the same ID for the same name, which the bean needs because it
    // compares IDs with ==.
    mBean.setProperty(ID.registerProperty(name), value);
  }

  // Attend que la boite de sélection du bean soit affichée
  private FileDialog showingDialog() throws InterruptedException {
    // poll returns null after 5 seconds with no dialog shown, and that is turned into a test
    // failure.
    FileDialog dialog = mShown.poll(5, TimeUnit.SECONDS);
    if (dialog == null)
      throw new AssertionError("Aucune boite de sélection affichée");
    return dialog;
  }

  // L'utilisateur ferme la boite (file à null : annulation), puis le thread de sélection se termine
  private void close(final FileDialog dialog, final String directory, final String file) throws Exception {
    // invokeAndWait returns only after the directory and file are set and the dialog is hidden on
    // the event thread.
    EventQueue.invokeAndWait(new Runnable() {
      public void run() {
        dialog.setDirectory(directory);
        dialog.setFile(file);
        dialog.setVisible(false);
      }
    });
    // Waits up to 5 seconds for each FileSelectionThread, so every value and event has been
    // recorded before the assertions.
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t instanceof FileSelection.FileSelectionThread)
        t.join(5000);
  }

  @Test
  public void chooseFileInDialog() throws Exception {
    String dir = System.getProperty("java.io.tmpdir") + File.separator;
    set("SELECTFILE", "");
    FileDialog dialog = showingDialog();
    assertSame(mFrame, dialog.getOwner());
    close(dialog, dir, "my file.txt");
    // The file "my file.txt" is expected to come back as "my+file.txt". The directory is
    // java.io.tmpdir with a trailing separator.
    assertEquals("[event SELECTSTART, FILENAME = my+file.txt, FILEDIRECTORY = " + dir
        + ", event FILENAME, event SELECTEND]", mReceived.toString());

    mReceived.clear();
    set("SELECTFILE", "");
    // A null file means the user cancelled, and the form is expected to receive nothing.
    close(showingDialog(), dir, null);
    assertTrue(mReceived.isEmpty());
  }

  @Test
  public void filterDialog() throws Exception {
    set("FILE_FILTER", "*.txt|Text");
    set("SELECTFILE", "");
    FileDialog dialog = showingDialog();
    // For the filter "*.txt|Text", the dialog's file field shows the part before '|'.
    assertEquals("*.txt", dialog.getFile());
    close(dialog, null, null);

    set("FILE_FILTER", "<CLEAR>");
    set("SELECTFILE", "");
    // "<CLEAR>" resets the filter, and the dialog then shows "*.*".
    assertEquals("*.*", showingDialog().getFile());
    close(dialog, null, null);

    set("FILE_FILTER", "txt");
    set("SELECTFILE", "");
    // A filter with no '|' leaves the dialog's file field null.
    assertNull(showingDialog().getFile());
    close(dialog, null, null);
  }

  @Test
  public void sendNamedFile() throws Exception {
    String dir = System.getProperty("user.dir");
    // The file is created in user.dir, so the bare name passed to selectFile resolves there. The
    // expected directory is user.dir with a trailing separator.
    File file = File.createTempFile("named", ".txt", new File(dir));
    try {
      mBean.selectFile(file.getName(), true);
    } finally {
      file.delete();
    }
    // This is checked right after selectFile returns, with no thread join.
    assertEquals("[event SELECTSTART, FILENAME = " + file.getName() + ", FILEDIRECTORY = " + dir + File.separator
        + ", event FILENAME, event SELECTEND]", mReceived.toString());
  }

  @Test
  public void sendMissingFile() {
    mBean.selectFile("missing.txt", true);
    // A file that cannot be read gives a SELECTABORT value carrying the message, followed by a
    // SELECTABORT event.
    assertEquals("[SELECTABORT = Le fichier missing.txt n'existe pas ou impossible de le lire, event SELECTABORT]",
        mReceived.toString());
  }

  @Test
  public void debugMessages() {
    PrintStream out = System.out;
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    // The autoflush stream puts each log line in console as soon as it is printed.
    System.setOut(new PrintStream(console, true));
    try {
      set("DEBUGMESSAGES", "false");
      mBean.log("x");
      assertEquals("", console.toString());
      set("DEBUGMESSAGES", "TRUE");
      // Case is ignored, so "TRUE" turns logging on, and each message is prefixed with the bean's
      // class name.
      mBean.log("x");
      assertEquals("vm.forms.sigi.FileSelection: x" + System.lineSeparator(), console.toString());
    } finally {
      // The finally block restores the console and sets logging back on.
      System.setOut(out);
      set("DEBUGMESSAGES", "true");
    }
  }
}
