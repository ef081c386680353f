package Model.Run;

import View.ProgramWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Test helper run in its own JVM: starts the program through {@link Main} and works its window
 * the way a user does. Arguments, in order:
 * "show" prints TITLE=, MENUS=, LANGUAGES= (the languages offered) and COMPONENTS= of the main window,
 * "click:&lt;actionCommand&gt;" clicks the menu item with that action command,
 * "open:&lt;file&gt;" opens a measurement file with File &gt; Open and prints FILTER= of the chooser,
 * "geo" selects the first GEO measurement and prints MODES= of the chart's mode buttons,
 * "close" closes the window.
 */
public class ProgramDriver {

	/** Output and exit code of a program run */
	public static class Run {
		public final String output;
		public final int exitCode;

		Run(String output, int exitCode) {
			this.output = output;
			this.exitCode = exitCode;
		}
	}

	/**
	 * Starts the program in a new JVM with the given home folder and runs the commands.
	 * @param classpathFirst a folder put ahead of the class path, or null
	 */
	public static Run launch(Path home, Path classpathFirst, String... commands) throws Exception {
		String classpath = System.getProperty("java.class.path");
		if (classpathFirst != null)
			classpath = classpathFirst + File.pathSeparator + classpath;
		// Its own user.home keeps each run's settings file apart, and UTF-8 matches how the output
		// is decoded below.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-Dfile.encoding=UTF-8", "-cp", classpath, ProgramDriver.class.getName()));
		command.addAll(List.of(commands));
		// Merges stderr, so a stack trace appears in the output that the assertions print.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reads until the child closes its output, then collects the exit code; waiting first
		// could block on a full pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new Run(output, process.waitFor());
	}

	public static void main(String[] args) throws Exception {
		// As a daemon thread it never keeps the JVM alive; after 60 seconds it ends the run with
		// code 4.
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
			}
			System.exit(4); // the program hangs, e.g. behind a message box at the start
		});
		watchdog.setDaemon(true);
		watchdog.start();
		Main.main(new String[0]);
		// The window may show after Main.main returns; wait up to 200 × 50 ms = 10 s.
		JFrame frame = waitForFrame();
		for (String command : args) {
			if (command.equals("show")) {
				// Swing components are read on the event thread.
				SwingUtilities.invokeAndWait(() -> show(frame));
			} else if (command.startsWith("click:")) {
				ProgramWindow.clickAction(command.substring(6));
			} else if (command.startsWith("open:")) {
				ProgramWindow.clickAction("openAction");
				JFileChooser chooser = ProgramWindow.waitFor(JFileChooser.class);
				System.out.println("FILTER=" + ProgramWindow.onEdt(() -> chooser.getFileFilter().getDescription()));
				ProgramWindow.chooseFile(new File(command.substring(5)));
			} else if (command.equals("geo")) {
				showModes(frame);
			} else if (command.equals("close")) {
				SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			}
			// Gives the event thread time to handle each command before the next one.
			Thread.sleep(300);
		}
		// After the last command the program must exit by itself within 10 s; tests expect exit
		// code 0.
		Thread.sleep(10000);
		System.exit(3); // the program did not end by itself
	}

	private static void showModes(JFrame frame) throws Exception {
		JTabbedPane tabs = ProgramWindow.onEdt(() -> ProgramWindow.find(frame.getContentPane(), JTabbedPane.class, t -> true));
		SwingUtilities.invokeAndWait(() -> {
			// Tab 1 holds the GEO list; its first entry is selected.
			tabs.setSelectedIndex(1);
			((JList<?>) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView()).setSelectedIndex(0);
		});
		ProgramWindow.settle();
		StringJoiner modes = new StringJoiner(",");
		SwingUtilities.invokeAndWait(() -> collectModes(frame.getContentPane(), modes));
		System.out.println("MODES=" + modes);
	}

	private static void collectModes(Container container, StringJoiner modes) {
		for (Component component : container.getComponents()) {
			// Only showing buttons count, so modes of hidden panels are left out.
			if (component instanceof JRadioButton && component.isShowing())
				modes.add(((JRadioButton) component).getText());
			if (component instanceof Container)
				collectModes((Container) component, modes);
		}
	}

	private static JFrame waitForFrame() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof JFrame && frame.isShowing())
					return (JFrame) frame;
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("main window did not open");
	}

	private static void show(JFrame frame) {
		System.out.println("TITLE=" + frame.getTitle());
		StringJoiner menus = new StringJoiner(",");
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			menus.add(frame.getJMenuBar().getMenu(i).getText());
		System.out.println("MENUS=" + menus);
		StringJoiner languages = new StringJoiner(",");
		// The first entry of the second menu is the language submenu; only its enabled items count
		// as offered.
		JMenu language = (JMenu) frame.getJMenuBar().getMenu(1).getMenuComponent(0);
		for (Component item : language.getMenuComponents())
			if (item.isEnabled())
				languages.add(((JMenuItem) item).getText());
		System.out.println("LANGUAGES=" + languages);
		StringJoiner components = new StringJoiner(",");
		collect(frame.getContentPane(), components);
		System.out.println("COMPONENTS=" + components);
		System.out.flush();
	}

	private static void collect(Container container, StringJoiner names) {
		for (Component component : container.getComponents()) {
			// Simple class names, depth first, so tests can look for a component by name.
			names.add(component.getClass().getSimpleName());
			if (component instanceof Container)
				collect((Container) component, names);
		}
	}
}
