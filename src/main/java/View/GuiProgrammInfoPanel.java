/*
 * Builds a fixed-size, non-resizable dialog that shows the program version and contact details,
 * and lets the user open the web address, send a service e-mail, or view the jar manifest by
 * double-clicking the version caption. The constructor stores the owner frame and calls jbInit.
 * jbInit reads captions from LocationTransform and address values from ProgramProperties, lays
 * them out in a two-column grid and wires the listeners. Clicks then lead to openBrowser or,
 * through actionPerformed, to mailTo. The I/O and URI errors caught on these paths are reported
 * through showGuiProgrammInfoException.
 */
package View;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Utilities.JarManifestReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class GuiProgrammInfoPanel extends JDialog implements ActionListener {

   /**
    * Caption labels (programmVersiondis, firmadis, contact, contact2) form the left column of the
    * grid; the value labels beside them form the right column.
    */
   private JLabel programmVersiondis;
   private JLabel programmVersionval;
   private JLabel firmadis;
   private JLabel contact;
   private JLabel contact2;
   private JLabel adressLine1;
   private JLabel adressLine2;
   private JLabel adressLine3;
   private JLabel contactLine1;
   private JLabel contactLine2;
   private JButton okButton;
   private JButton eMail;
   /**
    * Nominal size used for setSize and for centering; the pack call at the end of jbInit then
    * replaces the size with the preferred one.
    */
   private int sizex = 340;
   private int sizey = 270;
   /**
    * Set in jbInit and read in actionPerformed; when it is blank after trimming, no mail button is
    * created and eMail stays null.
    */
   private String emailAdres;
   /**
    * Kept so the manifest dialog opened from the version label's mouse listener is owned by the
    * same frame.
    */
   private Frame owner;
   /**the path for the company properties*/
   public static final String COMPANY_ADRESS_FILE = "View/Utilities/CompanyAdress.properties";
   /** the current aqua version*/
   public static final String PROGRAMM_VERSION = "2.0.0.5";

   /**
    * Create a new guiProgrammInfoPanel-JDialog
    * @param owner the owner frame
    * @param title the Title of the dialog
    * @param modal whether the dialog is modal
    */
   public GuiProgrammInfoPanel(Frame owner, String title, boolean modal) {
      super(owner, title, modal);
      try {
         // Stored before jbInit runs, so the field is already set when any listener added there
         // fires.
         this.owner = owner;
         jbInit();
      } catch (Exception ex) {
         // Any exception while building the UI ends here with an error box; the dialog object
         // still exists, possibly only partly filled.
         String frameText = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelExceptionInit");
         String message = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelIoExceptionTitelInit");
         showGuiProgrammInfoException(frameText, message);
      }
   }

   /**
    * InitGUI
    *
    * @throws Exception possible Exceptions
    */
   private void jbInit() throws Exception {
      Font fontDis = new Font("Arial", Font.BOLD, 13);
      Font fontVal = new Font("Arial", Font.PLAIN, 13);

      //Mainframe
      this.setLayout(new BorderLayout());
      //Pannel to show the main information
      JPanel tempPanel = new JPanel(new GridBagLayout());
      //set border
      tempPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

      String tempTitel = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelVersion", "Programm Version: ");
      programmVersiondis = new JLabel(tempTitel);
      programmVersiondis.setFont(fontDis);
      //double click on the version label shows the jar manifest
      programmVersiondis.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            if (e.getSource() == programmVersiondis) {
               // Only a double click opens the manifest view; single clicks do nothing.
               if (e.getClickCount() == 2) {
                  JDialog dialog = new JDialog(getOwnerDialog(), true);
                  dialog.getContentPane().add(new JarManifestReader(dialog));
                  dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                  dialog.pack();
                  int width = dialog.getWidth();
                  // Enforces a minimum width of 300 while keeping the packed height; e.g. a packed
                  // width of 250 becomes 300 and is set as the preferred size before packing
                  // again.
                  if (width < 300) {
                     width = 300;
                  }
                  int height = dialog.getHeight();
                  dialog.setPreferredSize(new Dimension(width, height));
                  dialog.pack();
                  // Centers on the screen using the adjusted width; e.g. on a 1920 wide screen
                  // with width 300 the left edge is at 960 - 150 = 810.
                  dialog.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - width / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - height / 2);
                  dialog.setVisible(true);
               }
            }

         }
      });
      programmVersionval = new JLabel(PROGRAMM_VERSION);
      programmVersionval.setFont(fontVal);

      tempTitel = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelCompany", "Firma: ");
      firmadis = new JLabel(tempTitel);
      firmadis.setFont(fontDis);

      String tmp = ProgramProperties.getInstance().getAdressField("GuiProgrammInfoPanelCompany", "");
      adressLine1 = new JLabel(tmp);
      adressLine1.setFont(fontVal);

      tmp = ProgramProperties.getInstance().getAdressField("GuiProgrammInfoPanelStreet", "");
      adressLine2 = new JLabel(tmp);

      tmp = ProgramProperties.getInstance().getAdressField("GuiProgrammInfoPanelZipCode", "");
      // Zip code and place share one line joined by a space, so if both come back empty the label
      // holds a single space.
      tmp = tmp + " " + ProgramProperties.getInstance().getAdressField("GuiProgrammInfoPanelPlace", "");
      adressLine3 = new JLabel(tmp);

      tempTitel = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelPhone", "Telefon: ");
      contact = new JLabel(tempTitel);
      contact.setFont(fontDis);

      tmp = ProgramProperties.getInstance().getAdressField("GuiProgrammInfoPanelPhone", "");
      contactLine1 = new JLabel(tmp);
      contactLine1.setFont(fontVal);

      tempTitel = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelInternet", "Internet: ");
      contact2 = new JLabel(tempTitel);
      contact2.setFont(fontDis);

      tmp = ProgramProperties.getInstance().getAdressField("GuiProgrammInfoPanelInternet", "");
      contactLine2 = new JLabel(tmp);
      contactLine2.setFont(fontVal);
      contactLine2.setForeground(Color.BLUE);
      contactLine2.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            // The label's own text is the target; openBrowser adds the scheme and a trailing
            // slash.
            openBrowser(contactLine2.getText());
         }

         @Override
         public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
            // MouseAdapter has no setCursor, so this call is the enclosing dialog's: the hand
            // cursor applies to the whole dialog while the pointer is over the link label and is
            // reset on exit.
            setCursor(new Cursor(Cursor.HAND_CURSOR));
         }

         @Override
         public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         }
      });
      GridBagConstraints gbc = new GridBagConstraints();
      //insert the gloabal elements
      gbc.insets = new Insets(20, 20, 0, 10);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(programmVersiondis, gbc);

      gbc.insets = new Insets(20, 0, 0, 20);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(programmVersionval, gbc);

      gbc.insets = new Insets(20, 20, 4, 10);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(firmadis, gbc);

      gbc.insets = new Insets(20, 0, 4, 20);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(adressLine1, gbc);

      gbc.insets = new Insets(2, 20, 0, 10);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      // Empty label fills the caption cell so the continued address line stays in the value
      // column.
      tempPanel.add(new JLabel(), gbc);

      gbc.insets = new Insets(2, 0, 0, 20);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(adressLine2, gbc);

      gbc.insets = new Insets(2, 20, 0, 10);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(new JLabel(), gbc);

      gbc.insets = new Insets(2, 0, 0, 20);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(adressLine3, gbc);

      // The larger top inset (15) sets the contact block apart from the address block.
      gbc.insets = new Insets(15, 20, 4, 10);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(contact, gbc);

      gbc.insets = new Insets(15, 0, 4, 20);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(contactLine1, gbc);

      gbc.insets = new Insets(2, 20, 20, 10);
      gbc.weightx = 1.0;
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(contact2, gbc);

      gbc.insets = new Insets(2, 0, 20, 20);
      gbc.weightx = 3.0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      tempPanel.add(contactLine2, gbc);

      //Pannel with button
      JPanel buttonPannel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      //ok button
      tmp = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelSchliessenButton", "Schließen");
      okButton = new JButton(tmp);
      okButton.addActionListener(this);
      buttonPannel.add(okButton);
      //show the mail button only if a mail address is configured
      emailAdres = ProgramProperties.getInstance().getAdressField("GuiProgrammInfoPanelMail", "");
      // Trimming makes a whitespace-only address count as absent.
      if (!emailAdres.trim().equals("")) {
         tmp = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelMailButton", "E-Mail");
         eMail = new JButton(tmp);
         tmp = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelMailButtonToolTip", "Serviceanfrage per E-Mail versenden");
         eMail.setToolTipText(tmp);
         eMail.addActionListener(this);
         buttonPannel.add(new JSeparator(SwingConstants.HORIZONTAL));
         buttonPannel.add(eMail);
      }

      //insert the subpannel to the main pannel
      getContentPane().add(tempPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPannel, BorderLayout.SOUTH);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setSize(sizex, sizey);
      // Centering uses sizex and sizey; e.g. on a 1920x1080 screen the top-left corner is (960 -
      // 170, 540 - 135) = (790, 405). The following pack keeps that corner but sets the final size
      // from the preferred sizes.
      setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);
      setResizable(false);
      pack();
   }

   /**
    * Actionlistener for the buttons
    * @param e the ActionEvent
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      //pushed button okButton to dispose the dialog
      if (e.getSource() == okButton) {
         // Clears the dialog's components before disposing it.
         removeAll();
         this.dispose();
      }
      //pushed button eMail
      if (e.getSource() == eMail) {
         // With no configured address eMail is null, and no event source equals null, so this
         // branch is not reached; the null test repeats that guard.
         if (eMail != null) {
            mailTo(emailAdres);
         }
      }
   }

   /**
    * Open a standard browser to show the given adress
    * @param page the address to open in the Browser
    */
   private void openBrowser(String page) {
      try {
         Desktop desktop = Desktop.getDesktop();
         //add the http://
         String helpPage = "http://" + page + "/";
         desktop.browse(new URI(helpPage));
      } catch (IOException e1) {
         String frameText = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelIoExceptionOpenBrowser");
         String message = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelIoExceptionTitelOpenBrowser");
         showGuiProgrammInfoException(frameText, message);
      } catch (URISyntaxException e1) {
         String frameText = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelURISyntaxExceptionOpenBrowser");
         String message = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelURISyntaxExceptionTitelOpenBrowser");
         showGuiProgrammInfoException(frameText, message);
      }
   }

   /**
    * Open the default Mail client with a prepared service request
    * @param mailAdres the mail address to send the request to
    */
   private void mailTo(String mailAdres) {
      // Builds a mailto URI from the address, a fixed subject and a body. %0D%0A is an encoded CR
      // LF line break, so the body holds the version line, a blank line, then one "key: value"
      // line per system property.
      StringBuffer buf = new StringBuffer();
      //create a prepared mail
      buf.append("mailto:").append(mailAdres);
      buf.append("?");
      //add the subject
      buf.append("subject=").append("Serviceanfrage - Aqua M300 Programm");
      //add the body
      buf.append("&");
      buf.append("body=");
      buf.append("Programmversion: ");
      buf.append(PROGRAMM_VERSION).append("%0D%0A");
      //append the line
      buf.append("%0D%0A");
      //get the system properties
      Properties prop = System.getProperties();
      // Properties.keys follows hashtable order, so the property lines come out unsorted.
      Enumeration<?> enu = prop.keys();
      //append the properties to the buffer, except the excluded keys
      String out = "java.vm.name;line.separator;java.vendor.url;java.vm.specification.name;java.vm.specification.vendor;user.variant;sun.management.compiler;java.specification.name;java.class.path;sun.boot.class.path;file.separator;java.vendor.url.bug";
      // Keys in this list are left out of the body.
      java.util.List<String> excluded = java.util.Arrays.asList(out.split(";"));
      while (enu.hasMoreElements()) {
         String key = (String) enu.nextElement();
         String proper = prop.getProperty(key);
         //replace the \ char
         if (proper.contains("\\") || excluded.contains(key)) {
            int p = -1;
            // replace swaps every backslash in one pass, so the second pass finds index -1 and the
            // loop ends; e.g. "C:\tmp\a b" becomes "C:/tmp/a b".
            do {
               p = proper.indexOf('\\');
               proper = proper.replace('\\', '/');
            } while (p > -1);
            proper = proper.trim();
            if (!excluded.contains(key)) {
               buf.append(key).append(": ").append(proper).append("%0D%0A");
            }
         } else {
            buf.append(key).append(": ").append(proper).append("%0D%0A");
         }
      }
      try {
         // Only spaces are percent-encoded, as %20, across the whole string, subject included;
         // continuing the example, "C:/tmp/a%20b". Other characters go to new URI as they are, and
         // any it rejects lead to the URISyntaxException error box.
         String mail = buf.toString().replaceAll(" ", "%20");
         Desktop.getDesktop().mail(new URI(mail));
      } catch (IOException e) {
         String frameText = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelIoExceptionMail");
         String message = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelIoExceptionMailTitel");
         showGuiProgrammInfoException(frameText, message);
      } catch (URISyntaxException e) {
         String frameText = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelURISyntaxExceptionMail");
         String message = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelURISyntaxExceptionTitel");
         showGuiProgrammInfoException(frameText, message);
      }
   }

   /**
    * Show the general exception message
    * @param message the message to show
    * @param titel the titel to show
    */
   public void showGuiProgrammInfoException(String message, String titel) {
      // A null parent centers the error box on the screen rather than over this dialog.
      JOptionPane.showMessageDialog(null, message, titel, JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Get the owner of the dialog
    * @return the owner frame
    */
   private Frame getOwnerDialog() {
      return owner;
   }
}
