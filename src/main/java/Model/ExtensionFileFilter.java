package Model;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter fuer den JFileChooser: zeigt Ordner und Dateien mit der
 * angegebenen Endung; die Endung "*" laesst jede Datei zu.
 */
public class ExtensionFileFilter extends FileFilter {

	private String extension;

	private String description;

	public ExtensionFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory() || extension.equals("*"))
			return true;
		return file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return description;
	}
}
