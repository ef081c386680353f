package View;

import Model.Device.AquaDeviceVersion;
import Model.Language.LocationTransform;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Display the Informations of the complete device
 */
public class GuiHardwareInfoPanel extends JDialog implements ActionListener {

    /**
     * Label of the Information about the Hardware Revision
     */
    private JLabel hwVersionText;
    /**
     * Label for the informations about the Versionnumber of the Hardware Revision
     */
    private JLabel hwVersionValue;
    /**
     * Label of the Information about the Software Revision
     */
    private JLabel swVersionText;
    /**
     * Label for the Versionnumber of the Software Revision
     */
    private JLabel swVersionValue;
    /**
     * Label of the Informations about the serial Number of the device
     */
    private JLabel serialText;
    /**
     * Label of the Serialnumber of the device
     */
    private JLabel serialValue;
    /**
     * Element wrap the version Informations of the device
     */
    private AquaDeviceVersion deviceVersion;
    /**
     * Button to close this windows
     */
    private JButton okButton;
    /**
     * Width of this windows in Pixel
     */
    private int sizex = 340;
    /**
     * Height of this Windows in Pixel
     */
    private int sizey = 270;

    /**
     * Create a Windows with Information from the whole Device
     * @param owner
     * @param title
     * @param modal
     * @param ver Witch Information thi Device Show
     */
    public GuiHardwareInfoPanel(Frame owner, String title, boolean modal,
            AquaDeviceVersion ver) {
        super(owner, title, modal);
        try {
            this.deviceVersion = ver;
            jbInit();
        } catch (Exception ex) {
            String frameText = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelExceptionInit");
            String message = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelIoExceptionTitelInit");
            this.showGuiProgrammInfoException(frameText, message);
        }
    }

    /**
     * Function to make a Windows with all Informations
     * @throws Exception
     */
    private void jbInit() throws Exception {
        Font fontDis = new Font("Arial", Font.BOLD, 13);
        Font fontVal = new Font("Arial", Font.PLAIN, 13);
        this.setLayout(new BorderLayout());
        JPanel tempPanel = new JPanel(new GridBagLayout());
        tempPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        String hwVersionText = LocationTransform.getInstance().getLangValue("GuiHardwareInfoPanelHWVersion", "Hardware Version: ");
        this.hwVersionText = new JLabel(hwVersionText);
        this.hwVersionText.setFont(fontDis);
        this.hwVersionValue = new JLabel(this.deviceVersion.getHW());
        this.hwVersionValue.setFont(fontVal);
        String swVersionText = LocationTransform.getInstance().getLangValue("GuiHardwareInfoPanelSWVersion", "Software Version: ");
        this.swVersionText = new JLabel(swVersionText);
        this.swVersionText.setFont(fontDis);
        this.swVersionValue = new JLabel(this.deviceVersion.getSW());
        this.swVersionValue.setFont(fontVal);
        String serialText = LocationTransform.getInstance().getLangValue("GuiProgrammInfoSerialText", "Seriennummer: ");
        this.serialText = new JLabel(serialText);
        this.serialText.setFont(fontDis);
        this.serialValue = new JLabel(this.deviceVersion.getSN() + "");
        this.serialValue.setFont(fontVal);

        GridBagConstraints gbc = new GridBagConstraints();
        //About Graphic elements
        gbc.insets = new Insets(20, 20, 0, 10);
        gbc.weightx = 1.0;
        gbc.gridwidth = 21;
        gbc.fill = GridBagConstraints.BOTH;
        tempPanel.add(this.hwVersionText, gbc);
        gbc.insets = new Insets(20, 0, 0, 20);
        gbc.weightx = 3.0;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        tempPanel.add(this.hwVersionValue, gbc);

        gbc.insets = new Insets(20, 20, 0, 10);
        gbc.weightx = 1.0;
        gbc.gridwidth = 21;
        gbc.fill = GridBagConstraints.BOTH;
        tempPanel.add(this.swVersionText, gbc);
        gbc.insets = new Insets(20, 0, 0, 20);
        gbc.weightx = 3.0;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        tempPanel.add(this.swVersionValue, gbc);
        
        gbc.insets = new Insets(20, 20, 0, 10);
        gbc.weightx = 1.0;
        gbc.gridwidth = 21;
        gbc.fill = GridBagConstraints.BOTH;
        tempPanel.add(this.serialText, gbc);
        gbc.insets = new Insets(20, 0, 0, 20);
        gbc.weightx = 3.0;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        tempPanel.add(this.serialValue, gbc);
        gbc.insets = new Insets(20, 0, 0, 20);
        gbc.weightx = 3.0;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;

        tempPanel.add(new JLabel(), gbc);
        JPanel buttonPannel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        String tmp = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelSchliessenButton", "Schließen");
        this.okButton = new JButton(tmp);
        this.okButton.addActionListener(this);
        buttonPannel.add(this.okButton);
        this.getContentPane().add(tempPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPannel, BorderLayout.SOUTH);

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setSize(sizex, sizey);
        this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width) / 2 - sizex / 2,
                (Toolkit.getDefaultToolkit().getScreenSize().height) / 2 - sizey / 2);
        this.setResizable(false);
        this.pack();
    }

    /**
     * This will close the windows
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.okButton) {
            this.removeAll();
            dispose();
        }
    }

    /**
     * Show a message.
     * Wirt one is not decible to reed the Information from the device.
     * this class will show a information Windows.
     * @param message the message witch is shown in the Windows
     * @param titel Title of the Windows
     */
    public void showGuiProgrammInfoException(String message, String titel) {
        JOptionPane.showMessageDialog(null, message, titel, JOptionPane.ERROR_MESSAGE);
    }
}
