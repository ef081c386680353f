/*
 * Starts the program by running Runner on the Swing event thread.
 */
package Model.Run;

import javax.swing.SwingUtilities;

public class Main
{
	
	
	public static void main(String[] args)
	{
		Runner r = new Runner();
		SwingUtilities.invokeLater(r);
	}
	

}
