/*
 * A fixed-size dialog with four text fields (company, street, postcode, place). It edits either a
 * KundenAdresse object or the service address kept in ProgramProperties, chosen by the boolean
 * every constructor takes. Each constructor stores that flag and calls jbInit, which builds fonts,
 * labels, fields and buttons, centers the window and fills the fields; an exception from jbInit is
 * only logged. In customer mode the fields stay empty until setKundenAdresse supplies an object,
 * and the caller shows the dialog. In service mode jbInit loads the property values and makes the
 * dialog visible itself. OK writes the fields back to the source they came from and disposes;
 * cancel disposes without saving.
 */
package View;

import Model.KundenAdresse;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Utilities.SetMaxText;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog zum Bearbeiten der Kunden- oder Serviceadresse.
 */
public class GuiAdresse extends JDialog implements ActionListener{

    private JLabel firmaLabel, strasseLabel, plzLabel, ortLabel;
    private JTextField firmaValueLabel, strasseValueLabel, plzValueLabel,ortValueLabel;
    private JButton chancelButton, okButton;
    private JPanel footerPanel, contextPanel;
    /**
     * Fixed width and height in pixels. They are used both for setSize and to center the dialog on
     * screen.
     */
    private final int sizex = 300;
    private final int sizey = 250;
    /**
     * Null until setKundenAdresse is called. While null, customer mode shows empty fields and OK
     * stores nothing.
     */
    private KundenAdresse kundenAdresse = null;
    /**
     * True edits the customer object, false edits the service address in the properties. It must
     * be set before jbInit runs, because jbInit reads it to decide what to load and whether to
     * show the dialog.
     */
    private boolean kundenAdresseFlag;
    private Font systemFont;
    /**
     * Set to 14 in jbInit before the font is derived from it.
     */
    private int FONT_SIZE;    


    /**
     * Same pattern in every constructor: store the flag, then build. If jbInit throws, the
     * exception is logged only when a logger exists, otherwise it is dropped, and the dialog may
     * be only partly built.
     */
    public GuiAdresse(boolean kundenAdresse) {
        this.kundenAdresseFlag = kundenAdresse;

        try {
            jbInit();
        }
        catch(Exception ex) {
            if(ProgramProperties.getInstance().getLogger() != null)
            ProgramProperties.getInstance().getLogger().log(Level.SEVERE, "GuiAdresse GuiAdresse Methode", ex);
        }
    }

    public GuiAdresse(Frame owner, boolean kundenAdresse) {
        super(owner);
        this.kundenAdresseFlag = kundenAdresse;
        try {
          jbInit();
        }catch (Exception ex) {
          if(ProgramProperties.getInstance().getLogger() != null)
          ProgramProperties.getInstance().getLogger().log(Level.SEVERE, "GuiAdresse GuiAdresse Methode", ex);
        }
    }

    /**
     * With modal true in service mode, setVisible inside jbInit blocks, so this constructor does
     * not return until the dialog is closed.
     */
    public GuiAdresse(Frame owner, boolean modal, boolean kundenAdresse) {
        super(owner, modal);
        this.kundenAdresseFlag = kundenAdresse;
        try {
            jbInit();
        } catch (Exception ex) {
            if(ProgramProperties.getInstance().getLogger() != null)
            ProgramProperties.getInstance().getLogger().log(Level.SEVERE, "GuiAdresse GuiAdresse Methode", ex);
        }
    }

    public GuiAdresse(Frame owner, String title, boolean modal, boolean kundenAdresse) {
        super(owner, title, modal);
        this.kundenAdresseFlag = kundenAdresse;
        try {
            jbInit();
        } catch (Exception ex) {
            if(ProgramProperties.getInstance().getLogger() != null)
            ProgramProperties.getInstance().getLogger().log(Level.SEVERE, "GuiAdresse GuiAdresse Methode", ex);
        }
    }

    public GuiAdresse(Dialog owner, boolean kundenAdresse) {
        super(owner);
        this.kundenAdresseFlag = kundenAdresse;
        try {
            jbInit();
        } catch (Exception ex) {
            if(ProgramProperties.getInstance().getLogger() != null)
            ProgramProperties.getInstance().getLogger().log(Level.SEVERE, "GuiAdresse GuiAdresse Methode", ex);
        }
    }

    public GuiAdresse(Dialog owner, boolean modal, boolean kundenAdresse) {
        super(owner, modal);
        this.kundenAdresseFlag = kundenAdresse;
        try {
            jbInit();
        } catch (Exception ex) {
            if(ProgramProperties.getInstance().getLogger() != null)
            ProgramProperties.getInstance().getLogger().log(Level.SEVERE, "GuiAdresse GuiAdresse Methode", ex);
        }
    }

    public GuiAdresse(Dialog owner, String title, boolean modal, boolean kundenAdresse) {
        super(owner, title, modal);
        this.kundenAdresseFlag = kundenAdresse;
        try {
            jbInit();
        } catch (Exception ex) {
            if(ProgramProperties.getInstance().getLogger() != null)
            ProgramProperties.getInstance().getLogger().log(Level.SEVERE, "GuiAdresse GuiAdresse Methode", ex);
        }
    }

     private void jbInit() throws Exception {
        //Set The Font
        this.FONT_SIZE = 14;
        // The dialog's font may be null at this point. In that case a bold Times font is used;
        // otherwise the current family and style are kept and only the size becomes 14.
        this.systemFont = this.getFont();
        if(this.systemFont == null){
             this.systemFont = new Font("Times", Font.BOLD, FONT_SIZE);
        }
        else{
             this.systemFont = new Font(this.systemFont.getFamily(), this.systemFont.getStyle(), FONT_SIZE);
        }

        //Erzeugen und Einstellen des Layouts
        this.setLayout(new BorderLayout());

        //Erzeugen des Fuss-Bereiches
        this.footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Text über die Spracheinstellungen holen
        String temp = LocationTransform.getInstance().getLangKey("GuiCommChancelButton");
        this.chancelButton = new JButton(temp);
        // Both buttons report to this dialog's actionPerformed, which tells them apart by event
        // source.
        this.chancelButton.addActionListener(this);
        temp = LocationTransform.getInstance().getLangKey("GuiCommSaveButton");
        this.okButton = new JButton(temp);
        this.okButton.addActionListener(this);

        this.footerPanel.add(okButton);
        this.footerPanel.add(chancelButton);

        //Das Hauptpanel - contextPanel
        this.contextPanel = new JPanel(new GridBagLayout());

        // Label Firma
        temp = LocationTransform.getInstance().getLangKey("GuiAdresseFirma");
        this.firmaLabel = new JLabel(temp);
        this.firmaLabel.setFont(this.systemFont);

        // Text-Feld Firma
        this.firmaValueLabel = new JTextField();
        // Each field gets its own SetMaxText document, built with 70, 40, 10 and 35 for company,
        // street, postcode and place. A Swing document shared by two fields would make them show
        // the same text, so a new instance is created per field.
        SetMaxText maxLengh = new SetMaxText(70);
        this.firmaValueLabel.setDocument(maxLengh);
        this.firmaValueLabel.setFont(this.systemFont);

        // Label Strasse
        temp = LocationTransform.getInstance().getLangKey("GuiAdresseStrasse");
        this.strasseLabel = new JLabel(temp);
        this.strasseLabel.setFont(this.systemFont);

        // Text-Feld Strasse
        this.strasseValueLabel = new JTextField();
        maxLengh = new SetMaxText(40);
        this.strasseValueLabel.setDocument(maxLengh);
        this.strasseValueLabel.setFont(this.systemFont);

        // Label PLZ
        temp = LocationTransform.getInstance().getLangKey("GuiAdressePlz");
        this.plzLabel = new JLabel(temp);
        this.plzLabel.setFont(this.systemFont);

        // Text-Feld Plz
        this.plzValueLabel = new JTextField();
        maxLengh = new SetMaxText(10);
        this.plzValueLabel.setDocument(maxLengh);
        this.plzValueLabel.setFont(this.systemFont);

        // Label Ort
        temp =  LocationTransform.getInstance().getLangKey("GuiAdressePlace");
        this.ortLabel = new JLabel(temp);
        this.ortLabel.setFont(this.systemFont);

        // Text-Feld Ort
        this.ortValueLabel= new JTextField();
        maxLengh = new SetMaxText(35);
        this.ortValueLabel.setDocument(maxLengh);
        this.ortValueLabel.setFont(this.systemFont);

        // One GridBagConstraints object is reused for every add, so insets, weightx, gridwidth and
        // fill are set again before each component. gridwidth REMAINDER on each text field ends
        // the row, giving one label and field pair per row.
        GridBagConstraints gbc = new GridBagConstraints();
        //--                                       Top  left  bottom right
        gbc.insets = new Insets(15,  20,  0,  0);
        gbc.weightx = 0.3;
        gbc.fill = GridBagConstraints.BOTH;
        contextPanel.add(firmaLabel, gbc);

        gbc.insets = new Insets(15,  0,   0,  20);
        // Fields carry weightx 1.7 against 0.3 for labels, so most of the extra width goes to the
        // text fields.
        gbc.weightx = 1.7;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        contextPanel.add(firmaValueLabel, gbc);

        gbc.insets = new Insets(10,  20,  0,  0);
        gbc.weightx = 0.3;
        gbc.gridwidth = 21;
        gbc.fill = GridBagConstraints.BOTH;
        contextPanel.add(strasseLabel, gbc);

        gbc.insets = new Insets(10,  0,  0,  20);
        gbc.weightx = 1.7;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        contextPanel.add(strasseValueLabel, gbc);

        gbc.insets = new Insets(10,  20,  0,  0);
        gbc.weightx = 0.3;
        gbc.gridwidth = 21;
        gbc.fill = GridBagConstraints.BOTH;
        contextPanel.add(plzLabel, gbc);

        gbc.insets = new Insets(10,  0,  0,  20);
        gbc.weightx = 1.7;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        contextPanel.add(plzValueLabel, gbc);

        // Only the last row adds 20 px at the bottom, spacing the fields from the button footer.
        gbc.insets = new Insets(10,  20,  20,  0);
        gbc.weightx = 0.3;
        gbc.gridwidth = 21;
        gbc.fill = GridBagConstraints.BOTH;
        contextPanel.add(ortLabel, gbc);

        gbc.insets = new Insets(10,  0,  20,  20);
        gbc.weightx = 1.7;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        contextPanel.add(ortValueLabel, gbc);

        this.getContentPane().add(contextPanel, BorderLayout.CENTER);
        this.getContentPane().add(footerPanel, BorderLayout.SOUTH);

        //Aktive das Schliessen des Fensters mit dem X
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        //Einstellen aller GUI-Parameter
        this.setSize(this.sizex, this.sizey);
        this.setResizable(false);
        // Centers the window on the screen. For example, on a 1920 x 1080 screen x = 960 - 150 =
        // 810 and y = 540 - 125 = 415.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-this.sizex/2, Toolkit.getDefaultToolkit().getScreenSize().height/2-this.sizey/2);

        // Customer mode only fills the fields (here still empty, since no object is set yet) and
        // leaves showing to the caller. Service mode loads from the properties and shows the
        // dialog at once.
        if(this.kundenAdresseFlag == true){
            loadKundenAdresse();
        }else{
            loadServiceAdress();
            this.setVisible(true);
        }
    }

    //
    // Diese Methode legt die eingegebenen Textfelder in
    // der Kundenadresse bzw. den Properties ab
    //
    private void saveAdress() {
        // In customer mode with no object set, OK closes the dialog without keeping the typed
        // text.
        if(this.kundenAdresseFlag == true){
            if(this.kundenAdresse != null){
                this.kundenAdresse.setKundenFirma(this.firmaValueLabel.getText());
                this.kundenAdresse.setKundenStrasse(this.strasseValueLabel.getText());
                this.kundenAdresse.setKundenPlz(this.plzValueLabel.getText());
                this.kundenAdresse.setKundenOrt(this.ortValueLabel.getText());
            }
        }else{
            // These keys are the ones loadServiceAdress reads, so the next service address dialog
            // shows what was saved here.
            ProgramProperties.getInstance().put("ServiceAdressCompany", this.firmaValueLabel.getText());
            ProgramProperties.getInstance().put("ServiceAdressStreet", this.strasseValueLabel.getText());
            ProgramProperties.getInstance().put("ServiceAdressPlz", this.plzValueLabel.getText());
            ProgramProperties.getInstance().put("ServiceAdressPlace", this.ortValueLabel.getText());
        }
    }

    /**
     * Called from jbInit while kundenAdresse is still null, which clears the fields, and again by
     * setKundenAdresse once an object is supplied.
     */
    private void loadKundenAdresse(){
        if(this.kundenAdresse != null){
            String tmp = kundenAdresse.getKundenFirma();
            this.firmaValueLabel.setText(tmp);
            tmp = kundenAdresse.getKundenStrasse();
            this.strasseValueLabel.setText(tmp);
            tmp = kundenAdresse.getKundenPlz();
            this.plzValueLabel.setText(tmp);
            tmp = kundenAdresse.getKundenOrt();
            this.ortValueLabel.setText(tmp);
        }else{
            this.firmaValueLabel.setText("");
            this.strasseValueLabel.setText("");
            this.plzValueLabel.setText("");
            this.ortValueLabel.setText("");
        }
    }

    private void loadServiceAdress(){
        // Repeats the mode check made in jbInit, so a call in customer mode changes nothing.
        if(this.kundenAdresseFlag == false){
            String tmp;
            //Lese Daten aus
            if(!ProgramProperties.getInstance().containsKey("ServiceAdressCompany")){
                this.firmaValueLabel.setText("");
            }else{
                // A missing key gives an empty field. A stored value must be a String, since any
                // other type fails the cast with a ClassCastException.
                tmp = (String)ProgramProperties.getInstance().get("ServiceAdressCompany");
                this.firmaValueLabel.setText(tmp);
            }

            if(!ProgramProperties.getInstance().containsKey("ServiceAdressStreet")){
                this.strasseValueLabel.setText("");
            }else{
                tmp = (String)ProgramProperties.getInstance().get("ServiceAdressStreet");
                this.strasseValueLabel.setText(tmp);
            }
            if(!ProgramProperties.getInstance().containsKey("ServiceAdressPlz")){
                this.plzValueLabel.setText("");
            }else{
                tmp = (String)ProgramProperties.getInstance().get("ServiceAdressPlz");
                this.plzValueLabel.setText(tmp);
            }

            if(!ProgramProperties.getInstance().containsKey("ServiceAdressPlace")){
                this.ortValueLabel.setText("");
            }else{
                tmp = (String)ProgramProperties.getInstance().get("ServiceAdressPlace");
                this.ortValueLabel.setText(tmp);
            }
        }
    }

    @Override
     public void actionPerformed(ActionEvent e) {
        // Two separate checks compare the event source by identity; only OK saves before
        // disposing.
        if(e.getSource() == chancelButton)
            dispose();
        if(e.getSource() == okButton){
            saveAdress();
            dispose();
      }
    }

    /**
     * Copies the object's values into the fields at once, replacing anything already typed. In
     * customer mode it should be called before the dialog is shown.
     */
    public void setKundenAdresse(KundenAdresse kundenAdresse) {
        this.kundenAdresse = kundenAdresse;
        this.loadKundenAdresse();
    }
}
