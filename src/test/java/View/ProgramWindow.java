package View;

import Model.Properties.ProgramProperties;
import Model.Run.Runner;

import View.StatusBar.AquaM300StatusBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: the program's main window, started once through {@link Runner} as Main does,
 * and the steps a user takes in it.
 */
public final class ProgramWindow {

	private static JFrame frame;

	private ProgramWindow() {
	}

	/** Returns the main window of the program, started once through Runner if it is not running yet. */
	public static synchronized JFrame start() throws Exception {
		if (frame == null) {
			// A program window that is already showing is used; only if there is none is Runner
			// started, once, on the event thread.
			frame = showingFrame();
			if (frame == null) {
				SwingUtilities.invokeAndWait(new Runner());
				frame = showingFrame();
			}
		}
		return frame;
	}

	private static JFrame showingFrame() {
		for (Frame candidate : Frame.getFrames())
			if (candidate instanceof JFrame && candidate.isShowing())
				return (JFrame) candidate;
		return null;
	}

	public static MainPanel mainPanel() throws Exception {
		// The main panel must be the first child of the content pane.
		return (MainPanel) start().getContentPane().getComponent(0);
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		// An exception from the call is carried out of the event thread and rethrown to the
		// caller. invokeAndWait must not be called from the event thread itself.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception ex) {
				failure.set(ex);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Clicks a button or menu item later on the event thread, as it may open a modal dialog. */
	public static void click(AbstractButton button) {
		// doClick on a button that opens a modal dialog returns only when the dialog closes, so it
		// is posted rather than awaited.
		SwingUtilities.invokeLater(() -> button.doClick(0));
	}

	/** Clicks the menu item or tool bar button of the main window with the action command. */
	public static void clickAction(String actionCommand) throws Exception {
		JFrame window = start();
		AbstractButton button = onEdt(() -> {
			// The menu bar is searched first, then the content pane with its tool bar.
			AbstractButton found = find(window.getJMenuBar(), AbstractButton.class, b -> actionCommand.equals(b.getActionCommand()));
			return found != null ? found : find(window.getContentPane(), AbstractButton.class, b -> actionCommand.equals(b.getActionCommand()));
		});
		click(button);
	}

	/** Finds the first component of the type that matches, in the container and below. */
	public static <T> T find(Container container, Class<T> type, Predicate<T> matches) {
		// A JMenu keeps its items in its popup, so getComponents would not reach them.
		Component[] children = container instanceof javax.swing.JMenu ? ((javax.swing.JMenu) container).getMenuComponents()
				: container.getComponents();
		for (Component child : children) {
			// The search is depth first and returns the first match in component order, or null.
			if (type.isInstance(child) && matches.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, matches);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for a showing window (dialog) that holds a component of the type. */
	public static <T> T waitFor(Class<T> type) throws Exception {
		return waitFor(type, c -> true);
	}

	/** Waits up to 30 seconds for a showing window (dialog) that holds a matching component of the type. */
	public static <T> T waitFor(Class<T> type, Predicate<T> matches) throws Exception {
		// 600 tries of 50 ms give the 30 seconds.
		for (int i = 0; i < 600; i++) {
			T found = onEdt(() -> {
				for (Window window : Window.getWindows())
					if (window.isShowing()) {
						if (type.isInstance(window) && matches.test(type.cast(window)))
							return type.cast(window);
						// Components inside must be showing too, so hidden parts of a showing
						// window are skipped.
						T inside = find(window, type, c -> ((Component) c).isShowing() && matches.test(c));
						if (inside != null)
							return inside;
					}
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " appeared");
	}

	/** Waits for a message dialog whose text starts with the message, and clicks its button. */
	public static void answer(String message, String button) throws Exception {
		// The message is matched by its start, as the dialog text may go on.
		JOptionPane pane = waitFor(JOptionPane.class, p -> String.valueOf(p.getMessage()).startsWith(message));
		click(onEdt(() -> find(pane, JButton.class, b -> b.getText().equals(button))));
		settle();
	}

	/** Waits for the file chooser, chooses the file and approves; returns the name the chooser proposed. */
	public static String chooseFile(File file) throws Exception {
		JFileChooser chooser = waitFor(JFileChooser.class);
		return onEdt(() -> {
			// The proposed name is read before setSelectedFile replaces it.
			String proposed = chooser.getSelectedFile() == null ? null : chooser.getSelectedFile().getName();
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return proposed;
		});
	}

	/** Waits up to 30 seconds until the condition, checked on the event thread, holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 300 tries of 100 ms give 30 seconds. After that it returns without failing, and the
		// caller's next check decides.
		for (int i = 0; i < 300 && !onEdt(condition); i++)
			Thread.sleep(100);
		settle();
	}

	/** Waits while the status bar of the main window shows that the program works with the device. */
	public static void waitWhileBusy() throws Exception {
		AquaM300StatusBar status = onEdt(() -> find(mainPanel(), AquaM300StatusBar.class, c -> true));
		// The status bar must first show and then hide again. If the work ended before the first
		// check, that first wait runs the full 30 seconds.
		waitUntil(() -> status.isVisible());
		waitUntil(() -> !status.isVisible());
	}

	/** Sets the port settings as GuiComm stores them. */
	public static void useDevice(String port) throws Exception {
		start();
		ProgramProperties settings = ProgramProperties.getInstance();
		settings.put("CommPort", port);
		settings.put("Baud", "115200");
		settings.put("DataBits", "8");
		settings.put("StopBits", "1");
		settings.put("Parity", "none");
		settings.put("FlowControl", "none");
	}

	/** Waits until the event thread has done its work. */
	public static void settle() throws Exception {
		// The sleep gives posted clicks and timers time to queue their work. The empty task then
		// returns only after everything queued before it has run.
		Thread.sleep(200);
		onEdt(() -> null);
	}
}
