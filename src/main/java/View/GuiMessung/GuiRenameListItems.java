package View.GuiMessung;

import Model.Language.LocationTransform;

import View.Utilities.SetMaxText;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Klasse für das Umbennen von Listenelementen
 * ueber einen dialog wird das neue wort eingetragen
 */
public class GuiRenameListItems extends JDialog implements ActionListener {
	
	private String result = ""; //eingegebener text

	private JTextField textField;	//feld fuer den text

	private JButton bCancel;	//knoepfe
	private JButton bOk;
	private JPanel panelText;	//paneele
	private JPanel panelButton;
	
	private final int sizex = 200;
	private final int sizey = 50;
	
	
	/**
	 * Methode die den Dialog anzeigt
	 * Existiert der eigabetext nicht wird ein warndialog angezeigt
	 * 
	 * @param Owner : Elterndialog
	 * @param oldName: die bisherige Benennung, die als Vorgabe angezeigt wird
	 * 
	 * @return resultlaenge > 0 wenn vorgang erfolgreich abgeschlossen wurde
	 */
	public static String showModal(Frame Owner, String oldName) {
		GuiRenameListItems dialog = new GuiRenameListItems(oldName, Owner);
		dialog.setVisible(true);
		// This returns "" when cancelled or closed by the window frame; otherwise it returns the
		// trimmed, non-empty text.
		return dialog.result;
	}
	
	private GuiRenameListItems(String oldName, Frame owner) {
		super(owner, "", true);
		init(oldName);
	}
	
	private void init(String oldName) {
		setSize(200, 85);
		
		String buttonOkText = LocationTransform.getInstance().getLangValue("GuiRenameListItemsButtonOK", "OK");
		LocationTransform.getInstance().addItem(buttonOkText, "GuiRenameListItemsButtonOK");
		bOk = new JButton(buttonOkText);
		String buttonCancelText = LocationTransform.getInstance().getLangValue("GuiRenameListItemsButtonCancel",
						"Abbrechen");
		LocationTransform.getInstance().addItem(buttonCancelText, "GuiRenameListItemsButtonCancel");
		bCancel = new JButton(buttonCancelText);
		String dialogTitle = LocationTransform.getInstance().getLangValue("GuiRenameListItemsDialogTitle",
						"Umbenennen");
		LocationTransform.getInstance().addItem(dialogTitle, "GuiRenameListItemsDialogTitle");
		setTitle(dialogTitle);
		
		textField = new JTextField();
		// Event, damit zum enter auch der Name geupdated wird.
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					changeName();
			}
		});
		// Replacing the document discards any earlier text, so setText must come after this.
		textField.setDocument(new SetMaxText(30));
		
		panelText = new JPanel();
		panelText.setLayout(new BorderLayout());
		panelText.add(textField, BorderLayout.CENTER);
		
		panelButton = new JPanel();
		panelButton.setLayout(new FlowLayout());
		panelButton.add(bOk);
		panelButton.add(bCancel);
		
		add(panelText, BorderLayout.NORTH);
		add(panelButton, BorderLayout.SOUTH);
		
		bCancel.addActionListener(this);
		bOk.addActionListener(this);
		

		setUndecorated(false);
		
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width  / 2 - (sizex / 2),
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - (sizey / 2));
	
		if(oldName.length() > 3)
			oldName = oldName.substring(3,oldName.length()).trim();
		textField.setText(oldName);
		// The whole text is preselected so typing replaces it.
		textField.setSelectionStart(0);
		textField.setSelectionEnd(textField.getText().length());
	}
	
	/**
	 * uebernimmt den eingegebenen namen und schliesst den dialog,
	 * bei leerer eingabe wird eine fehlermeldung angezeigt
	 */
	private void changeName() {
		String newName = textField.getText().trim();
		// Empty or whitespace-only input shows an error and keeps the dialog open.
		if (newName.length() != 0) {
			result = textField.getText().trim();
			dispose();
		} else {
			String frameText = LocationTransform.getInstance().getLangKey("GuiRenameListItemsFrameText");
			String message = LocationTransform.getInstance().getLangKey("GuiRenameListItemsMessageText");
			JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
		}		
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bCancel) {
			// This resets result so a cancel returns "" even after an earlier attempt.
			result = "";
			dispose();
		}
		
		if (e.getSource() == bOk) {
			changeName();
		}
	}
}
