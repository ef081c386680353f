package View;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ComPortWizard.ComPortIdentifiereSerialIo;
import Model.Utilitie.ComPortWizard.ComPortWizzard;
import Model.Utilitie.ComPortWizard.ComPortWizzardEventInterface;
import Model.com.SerialConnectionException;

import Serialio.SerialPortLocal;

import View.Utilities.ProcessingBar;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dieses Dialogfenster ermoeglich dem Nutzer die Anpassung
 * saemtlicher Verbindungsparameter. Der Nutzer kann Schnittstellen
 * auswaehlen, sowie manuelle Anpassungen von Baudraten, Paritaet etc.
 * vornehmen. Die Konfigurierten Daten werden in die Properties Datei geschrieben.
 * @see java.lang.Object
 * @see javax.swing.JComponent
 * @see ComPortWizzard#ComPortWizzard
 */
public class GuiComm extends JDialog implements ActionListener,ComPortWizzardEventInterface {
/**
 * Dieser Knopf speichert saemtliche Auswahlen
 */
  private JButton save;
  /**
   * Dieser Knopf schliesst das Fenster, ohne dass die Einstellungen
   * gespeichert werden
   */
  private JButton chancel;
  /**
   *Dieser Knopf ermoeglicht die Auswahl von Baudrarten
   */
  private JComboBox baud;
  /**
   * Dieser Knopf ermoeglicht die Auswahl der Anzahl der Daten Bits
   */
  private JComboBox dataBits;
  /**
   * Dieser Knopf ermoeglicht die Auswahl der Paritaetsbits
   */
  private JComboBox parity;
  /**
   * Dieser Knopf ermoeglicht die Auswahl der Anzahl der Stop Bits
   */
  private JComboBox stopBits;
  /**
   * Dieser Knopf ermoeglicht die Auswahl der Flusskontrolle
   */
  private JComboBox flowControl;
  /**
   * Dieser Knopf ermoeglicht die Auswahl der zu nutzenden Schnittstelle
   */
  private JComboBox commPort;
  /**
   * Dieses Label zeigt die Beschriftung der Baudraten Auswahl
   */
  private JLabel labBaud;
  /**
   * Dieses Label zeigt die Beschriftung der Auswahl der Anzahl der Daten Bits
   */
  private JLabel labDataBits;
  /**
   * Dieses Label zeigt die Beschriftung der der Auswahl der Paritaetsbits
   */
  private JLabel labParity;
  /**
   * Dieses Label zeigt die Beschriftung der Auswahl der Anzahl der Stop Bits
   */
  private JLabel labStopBits;
  /**
   * Dieses Label zeigt die Beschriftung der Auswahl der Flusskontrolle
   */
  private JLabel labFlowControl;
  /**
   * Dieses Label zeigt die Beschriftung der auswahl der Schnittstelle
   */
  private JLabel labcommPort;
  /**
   * Dieses Panele ist fuer die Anzeige der Knoepfe zustaendig
   */
  private JPanel buttonPanel;
  /**
   * Dieses Panele ist fuer die Anzeige der Auswahlmoeglichkeiten zustaendig
   */
  private JPanel selectionPanel;
  /**
   * Wird dieser Knopf gedrueckt, wird ein Thread gestartet,
   * welcher nach einer angemeldeten/angeschlossenen Auslese-
   * einhiet sucht.
   */
  private JButton runComPortWizzard;
  /**
   * Handel der Erkennung der vorhandenen Auslseeinhiet
   */
  private ComPortWizzard wizzard;
  /** 
   * Zeigt an das die Erkennung der Einhiet aktiv ist
   */
  private ProcessingBar processBar;
  /**
   * Mass des Dialogs in x Richtung
   */
  private int sizex = 350;
  /**
   * Mass des Dialogs y Richtung
   */
  private int sizey = 350;

  /**
   * Konstuktor zum erstelen des Dialogs zur auswahl der 
   * Schnittstelle
   * @throws HeadlessException
   */
  public GuiComm() throws HeadlessException {
    // Any exception while building the dialog is only logged, and only if a logger exists. It is
    // never rethrown, so the constructor returns even when the dialog is half built or never
    // shown.
    try {
      jbInit();
    }
    catch (Exception ex) {
        if(ProgramProperties.getInstance().getLogger()!=null)ProgramProperties.getInstance().getLogger().log(Level.SEVERE,"GuiComm GuiComm Methode",ex);
    }
  }

  /**
   * "Konstuktor zum erstellen des Dialogs zur auswahl der Schnittstelle 
   * @param owner 
   * @param title
   * @throws HeadlessException
   */
  public GuiComm(Dialog owner, String title) throws HeadlessException {
    super(owner, title);
    try {
      jbInit();
    }
    catch (Exception ex) {
        if(ProgramProperties.getInstance().getLogger()!=null)ProgramProperties.getInstance().getLogger().log(Level.SEVERE,"GuiComm GuiComm Methode",ex);
    }
  }

  /**
   * Konstuktor zum erstellen des Dialogs zur auswahl der Schnittstelle 
   * @param owner 
   * @param title
   * @param mordal
   */
  public GuiComm(Dialog owner, String title, boolean mordal) {
    super(owner, title, mordal);
    try {
      jbInit();
    }
    catch (Exception ex) {
        if(ProgramProperties.getInstance().getLogger()!=null)ProgramProperties.getInstance().getLogger().log(Level.SEVERE,"GuiComm GuiComm Methode",ex);
    }
  }

/**
 * Konstuktor zum erstellen des Dialogs zur auswahl der Schnittstelle 
 * @param owner 
 * @param title
 * @throws HeadlessException
 */
  public GuiComm(Frame owner, String title) throws HeadlessException {
    super(owner, title);
    try {
      jbInit();
    }
    catch (Exception ex) {
        if(ProgramProperties.getInstance().getLogger()!=null)ProgramProperties.getInstance().getLogger().log(Level.SEVERE,"GuiComm GuiComm Methode",ex);
    }
  }

/**
 * Konstuktor zum erstellen des Dialogs zur auswahl der Schnittstelle 
 * @param owner 
 * @param title
 * @param mordal 
 */
  public GuiComm(Frame owner, String title, boolean mordal) {
    super(owner, title, mordal);
    try {
      jbInit();
    }
    catch (Exception ex) {
        if(ProgramProperties.getInstance().getLogger()!=null)ProgramProperties.getInstance().getLogger().log(Level.SEVERE,"GuiComm GuiComm Methode",ex);
    }
  }

  /**
   * Erstellt das komplette GUI
   * @throws Exception
   */
  private void jbInit() throws Exception {
      
      //Erstellen der Knoeps
      buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
      String temp=LocationTransform.getInstance().getLangKey("GuiCommSaveButton");
      this.save=new JButton(temp);
      temp=LocationTransform.getInstance().getLangKey("GuiCommChancelButton");
      this.chancel=new JButton(temp);
      buttonPanel.add(save);
      buttonPanel.add(chancel);

      GridBagConstraints gbc = new GridBagConstraints();
      this.selectionPanel=new JPanel(new GridBagLayout());
      this.setTitle(LocationTransform.getInstance().getLangValue("GuiCommFrameTitel",""));
      
      //erstellen des Buttons fuer den Wizard
      ClassLoader cl = this.getClass ().getClassLoader ();	
      String tmp=LocationTransform.getInstance().getLangKey("GuiCommWizzardButtonTolTip");
      // images/Wizard.png must be on the classpath. A missing resource gives a null URL, ImageIcon
      // then throws, and building stops at this point; the constructor only logs it.
      this.runComPortWizzard=new JButton(new ImageIcon(cl.getResource("images/Wizard.png")));
      this.runComPortWizzard.setMargin(new Insets(0,0,0,0));
      this.runComPortWizzard.setBorderPainted(true);
      this.runComPortWizzard.setFocusPainted(false);
      this.runComPortWizzard.addActionListener(this);
      this.runComPortWizzard.setToolTipText(tmp);
      //Erstellen der Auswahl buoxen
      temp=LocationTransform.getInstance().getLangKey("GuiCommLabelCommPort");
      this.labcommPort=new JLabel(temp);
      this.commPort=new JComboBox();
      
      temp=LocationTransform.getInstance().getLangKey("GuiCommLabelBaud");
      this.labBaud=new JLabel(temp);
      this.baud=new JComboBox();

      temp=LocationTransform.getInstance().getLangKey("GuiCommLabelDataBits");
      this.labDataBits=new JLabel(temp);
      this.dataBits=new JComboBox();

      temp=LocationTransform.getInstance().getLangKey("GuiCommLabelStopBits");
      this.labStopBits=new JLabel(temp);
      this.stopBits=new JComboBox();

      temp=LocationTransform.getInstance().getLangKey("GuiCommLabelParity");
      this.labParity=new JLabel(temp);
      this.parity=new JComboBox();

      temp=LocationTransform.getInstance().getLangKey("GuiCommLabelFloweControl");
      this.labFlowControl=new JLabel(temp);
      this.flowControl=new JComboBox();
      
      //Erstellen der Labels
      gbc.insets = new Insets(20, 30, 0, 0);
      gbc.weightx = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(labcommPort, gbc);
      JPanel tmpPan=new JPanel(new GridBagLayout());
      GridBagConstraints  best=new GridBagConstraints();
      best.insets=new Insets(0,0,0,25);
      best.weightx=1.0;
      best.gridwidth=21;
      best.fill=GridBagConstraints.BOTH;
      tmpPan.add(commPort,best);
      gbc.insets=new Insets(0,0,0,0);
      gbc.gridwidth=GridBagConstraints.REMAINDER;
      gbc.fill=GridBagConstraints.BOTH;
      // The wizard button reuses best, so it shares the combo box's gridwidth of 21 and right
      // inset of 25. The gbc changes just above are overwritten before gbc is used again.
      tmpPan.add(runComPortWizzard,best);
      gbc.insets = new Insets(20, 0, 0, 0);
      gbc.weightx = 1.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(tmpPan, gbc);
      gbc.insets = new Insets(20, 30, 0, 0);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      // Each label takes gridwidth 21 and the next box takes REMAINDER, so every label and box
      // pair forms one row, with the box getting weight 3 against 1.
      this.selectionPanel.add(labBaud, gbc);
      gbc.insets = new Insets(20, 0, 0, 30);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(baud, gbc);
      
      gbc.insets = new Insets(20, 30, 0, 0);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(labDataBits, gbc);
      gbc.insets = new Insets(20, 0, 0, 30);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(this.dataBits, gbc);
      
      gbc.insets = new Insets(20, 30, 0, 0);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(labStopBits, gbc);
      gbc.insets = new Insets(20, 0, 0, 30);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(this.stopBits, gbc);

      gbc.insets = new Insets(20, 30, 0, 0);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(labParity, gbc);
      gbc.insets = new Insets(20, 0, 0, 30);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(this.parity, gbc);
      
      gbc.insets = new Insets(20, 30, 0, 0);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(labFlowControl, gbc);
      gbc.insets = new Insets(20, 0, 0, 30);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      this.selectionPanel.add(flowControl, gbc);

      // Stored Baud values must match these strings exactly, or loadSelection leaves the current
      // choice.
      this.baud.addItem("110");
      this.baud.addItem("150");
      this.baud.addItem("300");
      this.baud.addItem("600");
      this.baud.addItem("1200");
      this.baud.addItem("2400");
      this.baud.addItem("4800");
      this.baud.addItem("9600");
      this.baud.addItem("19200");
      this.baud.addItem("38400");
      this.baud.addItem("57600");
      this.baud.addItem("115200");
      this.baud.addItem("230400");

      this.dataBits.addItem("5");
      this.dataBits.addItem("6");
      this.dataBits.addItem("7");
      this.dataBits.addItem("8");

      this.stopBits.addItem("1");
      this.stopBits.addItem("2");

      // The stored FlowControl value is this display text, for example "Xon / Xoff", not a numeric
      // constant.
      this.flowControl.addItem("none");
      this.flowControl.addItem("Hardware");
      this.flowControl.addItem("Xon / Xoff");

      this.parity.addItem("none");
      this.parity.addItem("even");
      this.parity.addItem("odd");
      
      this.getSystemCommPorts(commPort);
      
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      this.getContentPane().add(selectionPanel, BorderLayout.NORTH);
      // Closing the window disposes it without saving, like the cancel button.
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.setSize(sizex, sizey);
      
      this.setResizable(false);
      // This centres the dialog on the screen. For example, on 1920x1080 it is placed at (960-175,
      // 540-175) = (785, 365).
      this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width)/2 -sizex/2,
              (Toolkit.getDefaultToolkit().getScreenSize().height)/2 -sizey/2);
      
      //Hinzufuegen der Listenere
      this.save.addActionListener(this);
      this.chancel.addActionListener(this);
      
      // This must run after all combo boxes are filled. A non-editable JComboBox ignores
      // setSelectedItem for values that are not in its list.
      this.loadSelection();
      // Because building ends with setVisible(true), every constructor shows the dialog. For a
      // modal dialog the constructor does not return until the dialog is disposed.
      this.setVisible(true);
  }
  /**
   * Listet saeamtliche Systemverbindungen auf die am Rechner 
   * angemeldet sind, auf und schreibt die Liste in die uebergebene
   * JComboBox
   * @param box Die JComboBox in die die Liste geschrieben wird
   */
  public void getSystemCommPorts(JComboBox box){
      // A null box is left alone. Otherwise the box is emptied before the ports are listed again.
      if(box!=null){
          try {
              if(box!=null)box.removeAllItems();
              // A SerialPortLocal is created and thrown away before the static port list is read.
              // Keep this order.
              new SerialPortLocal();
              String list[]=SerialPortLocal.getPortList();
              for(int i=0;i<list.length;i++){
                  box.addItem(list[i]);
              }
          } catch (IOException ex) {
              // On an IOException the box is emptied, so no partial list is left.
              if(box!=null)box.removeAllItems();
          }
      }
  }
  /**
   * liest die zur aus der Property Datei aus, und setzt diese vor.
   * Ist kein passender Eintrag Verfuegbar, wird fuer die Schnittstelle
   * das letzte Element gewaehlt, sonst ein Standardwert
   */
  private void loadSelection(){
      if(!ProgramProperties.getInstance().containsKey("CommPort")){
          // With no ports listed this is setSelectedIndex(-1), which leaves the box with no
          // selection.
          this.commPort.setSelectedIndex(this.commPort.getItemCount()-1);
      }
      else{
          // If the stored port is no longer listed, the selection stays on the first port, which
          // addItem selected automatically.
          this.commPort.setSelectedItem(ProgramProperties.getInstance().get("CommPort"));
      }
      if(!ProgramProperties.getInstance().containsKey("Baud")){
          // These defaults (115200, 8, 1, none, none) are the same values the wizard button forces
          // before a search.
          this.baud.setSelectedItem("115200");
      }
      else{
          this.baud.setSelectedItem(ProgramProperties.getInstance().get("Baud"));
      }
      if(!ProgramProperties.getInstance().containsKey("DataBits")){
          this.dataBits.setSelectedItem("8");
      }
      else{
          this.dataBits.setSelectedItem(ProgramProperties.getInstance().get("DataBits"));
      }
      if(!ProgramProperties.getInstance().containsKey("StopBits")){
          this.stopBits.setSelectedItem("1");
      }
      else{
          this.stopBits.setSelectedItem(ProgramProperties.getInstance().get("StopBits"));
      }
      if(!ProgramProperties.getInstance().containsKey("Parity")){
          this.parity.setSelectedItem("none");
      }
      else{
          this.parity.setSelectedItem(ProgramProperties.getInstance().get("Parity"));
      }
      if(!ProgramProperties.getInstance().containsKey("FlowControl")){
          this.flowControl.setSelectedItem("none");
      }
      else{
          this.flowControl.setSelectedItem(ProgramProperties.getInstance().get("FlowControl"));
      }
  }
  
  /**
   * Schreibt die vom Nutzer ausgewaehlten Parameter in die Property
   * Datei
   */
  private void saveConnectionParameter(){
      // The port box can have no selection when no ports were found, so the port is only stored
      // when present. The other boxes always hold one of their fixed entries, so they always have
      // a selection.
      if(this.commPort.getSelectedItem()!=null) ProgramProperties.getInstance().put("CommPort",this.commPort.getSelectedItem().toString());
      ProgramProperties.getInstance().put("Baud",this.baud.getSelectedItem().toString());
      ProgramProperties.getInstance().put("DataBits",this.dataBits.getSelectedItem().toString());
      ProgramProperties.getInstance().put("StopBits",this.stopBits.getSelectedItem().toString());
      ProgramProperties.getInstance().put("Parity",this.parity.getSelectedItem().toString());
      ProgramProperties.getInstance().put("FlowControl",this.flowControl.getSelectedItem().toString());
  }
    @Override
public void actionPerformed(ActionEvent e) {
  if(e.getSource()==this.chancel){
      this.dispose();
  }
  if(e.getSource()==this.save){
      this.saveConnectionParameter();
      this.dispose();
  }
  // The wizzard null check stops a second search from starting while one is running. The field is
  // cleared only in actionPerformedComPortWizzardFinished.
  if((e.getSource()==this.runComPortWizzard)&&this.wizzard==null){
      // The line is set to 115200 baud, 8 data bits, 1 stop bit, no parity and no flow control,
      // matching the BAUDRADE_115200 passed to the wizard below.
      this.flowControl.setSelectedItem("none");
      this.parity.setSelectedItem("none");
      this.baud.setSelectedItem("115200");
      this.dataBits.setSelectedItem("8");
      this.stopBits.setSelectedItem("1");
      String tmp=LocationTransform.getInstance().getLangValue("GuiCommProcBarMess1","Es wird nach einer Ausleseeinheit gesucht!");
      this.processBar=new ProcessingBar(tmp,this);
      this.processBar.start();
      this.wizzard=new ComPortWizzard(ComPortWizzard.BAUDRADE_115200);
      this.wizzard.setFireEvents(this);
      // The dialog stays disabled until a wizard callback calls setEnabled(true) again.
      this.setEnabled(false);
      wizzard.start();
      // The port list is rebuilt after the wizard thread has started, so the two run at the same
      // time.
      this.getSystemCommPorts(this.commPort);
      
      
  }
  
}

    /**
     * Erstellt einen Nutzungshinweis
     * @param messageLangKey LanguageKey
     * @param frameLangKey LangguajeKey
     * @param messType JOptionPane.ERROR_MESSAGE,JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE, 
     *                 JOption Pane.QUESTION_MESSAGE oder JOptionPane.PLAIN_MESSAGE
     */
    private void showMessage(String messageLangKey,String frameLangKey,int messType){
        String message=LocationTransform.getInstance().getLangValue(messageLangKey,"A Error is  occure!");
        String frameText=LocationTransform.getInstance().getLangValue(frameLangKey,"Attention!");
        // With a null parent the message box is centred on the screen rather than over this
        // dialog.
        JOptionPane.showMessageDialog(null,message,frameText, messType);
    }
    
    /**
     * Erstellt einen Nutzungshinweis bei einem Fehler
     * @param messageLangKey LanguageKey
     * @param frameLangKey LangguajeKey
     * @param ex Fehler wird uebergeben zur Textanzeige
     */
    private void showErrorMessage(String messageLangKey,String frameLangKey,Exception ex){
        String message=LocationTransform.getInstance().getLangValue(messageLangKey,"A Error is  occure!");
        String frameText=LocationTransform.getInstance().getLangValue(frameLangKey,"Attention!");
        // The exception text is added below the translated message, after one blank line.
        message=message+"\n"+"\n"+ex.toString();
        JOptionPane.showMessageDialog(null,message,frameText, JOptionPane.ERROR_MESSAGE);
    }
/**
 * Diese Methode wird vom wizzard aufgerufen wenn eine Schnittstelle gefunden wurde
 * @param identifier
 */
    public void actionPerformedAddCommPortIdentifier(final ComPortIdentifiereSerialIo identifier) {

  // Identifiers with a blank name are ignored.
  if(!identifier.getName().trim().equals("")){
    String selObj=(String)this.commPort.getSelectedItem();
    
    // The found port is only selected when the box already has a selection. With an empty list
    // nothing happens, and setSelectedItem would ignore an unlisted name anyway.
    if(selObj!=null){
        
        try {
            // The callback comes from the wizard thread, so the selection change is handed to the
            // event thread and awaited. invokeAndWait throws an Error if called on the event
            // thread itself. Both checked exceptions are ignored and the method carries on.
            SwingUtilities.invokeAndWait(new Runnable(){

                public void run() {
                    commPort.setSelectedItem(identifier.getName());
                }
            });
        } catch (InvocationTargetException ex) {
        } catch (InterruptedException ex) {
        }
        
        String tempYes=LocationTransform.getInstance().getLangValue("MainPanelResetDruloYes","YES");
        String tempNo=LocationTransform.getInstance().getLangValue("MainPanelResetDruloNo","NO");
        String tempFrameText=LocationTransform.getInstance().getLangValue("GuiCommWizzardContinueFrame","Achtung!");
        String tempInfo1=LocationTransform.getInstance().getLangValue("GuiCommWizzardContinueMess","Es wurde eine Ausleseeinheit gefunden und ausgewählt.\nSoll dennoch nach anderen Ausleseeinheiten gesucht werden?");
        Object[] options = {tempYes,tempNo};
        if(this.processBar!=null)this.processBar.stopProcessingBar();
        // "No" is the default button. Closing the dialog returns -1, which is handled like "No".
        int n=JOptionPane.showOptionDialog(null,
            tempInfo1,
            tempFrameText,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,     //Icon
            options,  //the titles of buttons
            options[1]); //default button title
        // Answering "Yes" only restarts the progress bar and disables the dialog. The wizard is
        // not suspended, so it keeps searching.
        if(n==0){
            String tmp=LocationTransform.getInstance().getLangValue("GuiCommProcBarMess1","Es wird nach einer Ausleseeinheit gesucht!");
            this.processBar=new ProcessingBar(tmp,this);
            this.processBar.start();
            this.setEnabled(false);
        }
        else{
            // The wizard is suspended but the field stays set, so the wizard button does nothing
            // until the finished callback clears it.
            if(this.wizzard!=null)this.wizzard.setSuspendThread(true);
        }
    }
  }
    }

    /**
     * Diese Methode wird vom wizzard aufgerufen wenn keine Schnittstelle gefunden wurde
     */
    public void actionPerformedNoCommPortIdentifierFound() {
        if(this.processBar!=null)this.processBar.stopProcessingBar();
        // Each wizard end callback stops the bar and re-enables the dialog, so the dialog is never
        // left disabled.
        this.setEnabled(true);
        this.showMessage("GuiCommWizzardNoPortMess", "GuiCommWizzardNoPortFram", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Diese Methode wird vom wizzard aufgerufen wenn der Wizzard beendet wurde
     */
    public void actionPerformedComPortWizzardFinished() {
        if(this.processBar!=null)this.processBar.stopProcessingBar();
        this.setEnabled(true);
        this.showMessage("GuiCommWizzardFinMess", "GuiCommWizzardFinFram", JOptionPane.INFORMATION_MESSAGE);
        try {
            // This waits at most 500 ms. If join throws, wizzard is not cleared, and the wizard
            // button stays inert.
            this.wizzard.join(500);
            this.wizzard=null;
        } catch (Exception ex) {
        }
    }

    /**
     * Diese Methode wird aufgerufen wenn der Wizzard einen IO Error hat
     * @param ex
     */
    public void fireIOException(IOException ex) {
        if(this.processBar!=null)this.processBar.stopProcessingBar();
        this.setEnabled(true);
        this.showErrorMessage("GuiCommWizzardIOExcMess", "GuiCommWizzardIOExcFram",ex);
    }

    /**
     * Diese Methode wird ausgefuehrt wenn wizzard einen fehler auf den definierten Serial IO Kanal hat
     * @param ex
     */
    public void fireSerialConnectionException(SerialConnectionException ex) {
        if(this.processBar!=null)this.processBar.stopProcessingBar();
        this.setEnabled(true);
        this.showErrorMessage("GuiCommWizzardSerialExcMess", "GuiCommWizzardSerialExcFram",ex);
    }

    /**
     * Diese Methode wird aufgerufen wenn keine Auslese einheit gefunden wurde
     */
    public void actionPerformedNoReadingUnitFound() {
        if(this.processBar!=null)this.processBar.stopProcessingBar();
        if(this.commPort!=null) {
            // Going through the model bypasses the list check in JComboBox, so the box shows an
            // empty entry that is not in the list. Saving afterwards stores "" as the port,
            // because the selection is not null.
            this.commPort.getModel().setSelectedItem("");
        }
        this.setEnabled(true);
        this.showMessage("GuiCommWizzardNoReadingUnitMess", "GuiCommWizzardNoReadingunitFram", JOptionPane.INFORMATION_MESSAGE);
    }
 
}
