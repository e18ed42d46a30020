package vm.forms.sigi;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.net.URLEncoder;

import javax.swing.UIManager;

import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.CustomEvent;
import oracle.forms.ui.VBean;

/*
Cette classe est un Vbean permettant d'afficher une boite de sélection de fichier.
Elle permet de sélectionner un fichier et d'envoyer à la forme son nom et son répertoire.
*/

public class FileSelection extends VBean {
   private IHandler mHandler = null;
   private java.awt.Frame mAppletFrame = null;

   // Les différents événements traités par le VBean
   private static final ID SELECTSTART =  ID.registerProperty("SELECTSTART");
   private static final ID SELECTABORT = ID.registerProperty("SELECTABORT");
   private static final ID SELECTEND =ID.registerProperty("SELECTEND");
   private static final ID SELECTFILE = ID.registerProperty("SELECTFILE");
   private static final ID FILENAME =  ID.registerProperty("FILENAME");
   private static final ID FILEDIRECTORY =  ID.registerProperty("FILEDIRECTORY");
   // Propriétés

   private static final ID FILESIZE =  ID.registerProperty("FILESIZE");
   private static final ID FILE_FILTER =  ID.registerProperty("FILE_FILTER");// extension|description
   private static final ID DEBUGMESSAGES =  ID.registerProperty("DEBUGMESSAGES");// TRUE sorties sur la console activées


   // Constantes
   private static boolean DEBUG = true;  //Passer cette variable à true pour des messages sur la console
   private final String CLASSNAME=getDefaultName();

   // variables de travail

   private String mLastDirectory = null;
   private java.awt.FileDialog fileDialog = null;
   private String mFileDesc =null;
   private String mFileExt = null;

 // Constructeur   
    public FileSelection() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

 //--------------------------------------------------------------------------
  /**
   * Initialisation du VBean
   */
  public void init(IHandler handler) {
    mHandler = handler;
    super.init(handler);
  }

  // Stocke les propriétés
  public boolean setProperty(ID property, Object value)
  {
    // Always opens the interactive dialog; the named-file branch of selectFile is never reached
    // from this property.
    if (property == SELECTFILE)
    {
      return this.selectFileDialog(value,false);
    }
    else if (property == FILE_FILTER)
    {
      // The value must be "extension|description" with a non-empty extension; a leading '|' or no
      // '|' at all sets no filter. A null value throws here.
      int coupe = value.toString().indexOf('|');
      if (coupe >0)  // valeurs du filtre correctes...
      {
        this.createFilter(value.toString().substring(0,coupe),
                          value.toString().substring((coupe+1)));
      }
      //Si l'utilisateur fixe le filtre à <CLEAR> on renit les filtre
      if (value.toString().equals("<CLEAR>"))
      {
        this.clearFilters();
      }
      return true;

    }
    else if (property == DEBUGMESSAGES)
    {
        // DEBUG is static, so this setting applies to every FileSelection instance in the same
        // JVM.
        if (value.toString().equalsIgnoreCase("true"))
        {
          DEBUG = true;
        }
        else
        {
          DEBUG = false;
        }
    }

    // Every property but SELECTFILE and FILE_FILTER, which return early, falls through to VBean;
    // DEBUGMESSAGES is both handled here and passed on.
    return super.setProperty(property, value);
  }

  private boolean selectFileDialog(Object value,boolean isnamedfile)
  {
    // La sélection du fichier se fait dans un thread séparé
    FileSelectionThread thread = new FileSelectionThread(this,value,isnamedfile);
    thread.start();
    System.gc();
    return true;
  }
  /** Permet la selection d'un fichier via l'objet FileDialog de java (AWT)
    * Si isnamedfile est à faux, visualisation d'une boite de dialogue
    * si isnamedfile est à vrai, value contient le nom du fichier qu'il faut renvoyer
   */
  protected boolean selectFile(Object value,boolean isnamedfile)
  {
    getFrame();

    String filename = null;
    String filedirectory = null;

    if (isnamedfile ==false)
    {
      // The dialog is created once and reused, so the last directory the user visited is kept
      // between selections.
      if (this.fileDialog == null)
      { 
        this.fileDialog = new java.awt.FileDialog(mAppletFrame,"Sélectionner le fichier",FileDialog.LOAD);
        this.fileDialog.setDirectory(System.getProperty("user.dir"));
      }
      // Only the extension part of FILE_FILTER is used, as the initial file name pattern; the
      // description is stored but only tested for null here.
      if (this.mFileDesc !=null)
        this.fileDialog.setFile(this.mFileExt);
      // The dialog is modal, so this call blocks until the user closes it, which is why selectFile
      // runs on a worker thread rather than the Forms thread. On cancel, getFile returns null and
      // no event is sent.
      this.fileDialog.show();
      filename = fileDialog.getFile();
      filedirectory = fileDialog.getDirectory();
    }
    else // Le nom du fichier a charger a été fourni comme le paramètre value
    {
      if (value != null) {
        if (value instanceof String) 
        {// Ouvre le fichier
          java.io.File thefile= new java.io.File((String)value);
          boolean readok = thefile.canRead();
          if (readok)
          {
             filename=thefile.getName();
             // The directory ends with a separator to match what FileDialog.getDirectory returns.
             filedirectory=thefile.getAbsoluteFile().getParent()+java.io.File.separator;    
          }
          else
          {
            // An unreadable or missing file raises SELECTABORT with this message, and no
            // SELECTSTART is sent.
            this.dispatchError("Le fichier "+value+" n'existe pas ou impossible de le lire"); 
          }          
        }        
      }
    }
    // On a un nom de fichier - On l'envoie à la forme
    if (filename != null) {
      this.dispatchMessage(SELECTSTART);
      this.dispatchFilename(filedirectory,filename);
      this.dispatchMessage(SELECTEND);

    }

    return true;
  }

  // Méthodes associées à la visualisation et à la terminaison du chargement du fichier
  private void dispatchMessage(ID ev)
  {
    try {
      super.dispatchCustomEvent(new CustomEvent(mHandler,ev));
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  private void dispatchFilename(String dir,String filename)
  {
    try {
      CustomEvent ev = new CustomEvent(mHandler,FILENAME);
      // Le nom du fichier est encodé (format URL) avant l'envoi
      String normalizedFilename = URLEncoder.encode(filename);

      // The properties are set on the handler before the event is dispatched so the form can read
      // them when it handles FILENAME.
      mHandler.setProperty(FILENAME,normalizedFilename);
      mHandler.setProperty(FILEDIRECTORY,dir);
      super.dispatchCustomEvent(ev);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void dispatchFilesize(int filesize) {

    try {
      CustomEvent ev = new CustomEvent(mHandler, FILESIZE);
      mHandler.setProperty(FILESIZE,""+filesize);
      super.dispatchCustomEvent(ev);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void dispatchError(String message)
  {
    try {
      CustomEvent ev = new CustomEvent(mHandler,SELECTABORT);
      mHandler.setProperty(SELECTABORT,message);
      super.dispatchCustomEvent(ev);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void createFilter(String extension, String desc)
  {
    this.mFileDesc =desc;
    this.mFileExt=extension;
  }
  private void clearFilters()
  {
    this.mFileDesc =null;
    this.mFileExt=null;
    if (fileDialog !=null)
      fileDialog.setFile("*.*");
  }

  public void log(String mess)
  {
    if (DEBUG)
      System.out.println(CLASSNAME+": "+mess);
  }

 /**
  Détermine la frame du propriétaire du bean (Form ou conteneur)
 */
 private java.awt.Frame getFrame()
 {
  // The frame is found once by walking up the component parents and then cached. If no Frame
  // ancestor exists, the result is null and the dialog gets no owner frame.
  if (this.mAppletFrame ==null)
  {
    Object parent = this;

    while (parent != null && !(parent instanceof java.awt.Frame))
    {
      parent =((java.awt.Component) parent).getParent();
      if (parent==null)
        System.out.println("Error Component has no parent");
    }
    mAppletFrame =(java.awt.Frame) parent;
  }
  return this.mAppletFrame;
 }

    //------------------- Thread pour la sélection asynchrone d'un fichier-------------------/
    class FileSelectionThread extends java.lang.Thread
    {
        FileSelection mFileSelection=null;
        Object mValue =null;
        boolean mNamedFile=false;

        public FileSelectionThread(FileSelection parent,Object value,boolean namedFile)
        {
            mFileSelection=parent;
            mValue=value;
            mNamedFile=namedFile;
        }
        public void run()
        {
          mFileSelection.selectFile(mValue,this.mNamedFile);
        }
      }

}
