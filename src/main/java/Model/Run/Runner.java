/*
 * Builds and shows the main window on the Swing event thread. It applies the system look and feel
 * and titles the frame with the ProgramProperties title plus a fixed version string. It then sets
 * the icon from a classpath image and adds a MainPanel together with its menu bar. Finally the
 * frame is sized relative to the screen, centered and shown, and closing it exits the JVM.
 */
package Model.Run;

import Model.Properties.ProgramProperties;

import View.MainPanel;

import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Runner implements Runnable
{
	
	/* ##########################################################
	* ###                         Methoden                     ###
	* ##########################################################
	 */
	@Override
	public void run()
	{
		// A failure to switch to the system look and feel is ignored, and the default look and
		// feel stays.
		try
		{
			// Darstellung der Oberfl?che zusammen mit den Betriebsystem
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
		}
		catch(UnsupportedLookAndFeelException ex)
		{}
		catch(IllegalAccessException ex)
		{}
		catch(InstantiationException ex)
		{}
		catch(ClassNotFoundException ex)
		{}

		// ##################################################################
		// ### Konstruktor eines neuen Rahmen                             ###
		// ##################################################################
		// Hauptfenster
		JFrame fr = new JFrame();
		//	Setzt die Oberfl?chenTitel
		fr.setTitle(ProgramProperties.getInstance().getProgrammTitle() + " " + "2.0.0.5");
		//	Setzt Titelbild
		ClassLoader cl = this.getClass().getClassLoader();
		ImageIcon programmIcon = new ImageIcon(cl.getResource("images/ProgrammImage/LogoProgramm.jpg"));
			fr.setIconImage(programmIcon.getImage());
				// ##################################################################
				// ### Konstruktor eines neuen MainPanels                         ###
				// ##################################################################
				// Panel 'MainPanel'
				MainPanel mp = new MainPanel(fr);
				fr.getContentPane().add(mp);
		fr.setJMenuBar(mp.getMenueBar());
		
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Screens wider than 1280 get a half-size window, others three quarters, e.g. 1920x1080
		// gives 960x540 and 1280x1024 gives 960x768.
		if (width > 1280)
		{
			fr.setSize(width / 2, height / 2);
		}
		else
		{
			fr.setSize(width / 2 + width / 4, height / 2 + height / 4);
		}

		// Centers the frame using the size just set.
		fr.setLocation((width - fr.getWidth()) / 2, (height - fr.getHeight()) / 2);
		fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		fr.setVisible(true);
	}
}
