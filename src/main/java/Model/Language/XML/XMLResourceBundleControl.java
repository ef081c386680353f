/*
 * Loads resource bundles from Java properties XML files on the class path for
 * ResourceBundle.getBundle. getFormats limits the lookup to the single "xml" format, and newBundle
 * turns base name and locale into a resource path and reads it with Properties.loadFromXML. The
 * private bundle class then answers lookups from those properties.
 */
package Model.Language.XML;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * ResourceBundle.Control fuer Sprachdateien im XML-Format von java.util.Properties,
 * z. B. "lang/Sprache_fr_FR.xml" im Klassenpfad.
 */
public class XMLResourceBundleControl extends ResourceBundle.Control {

	private static final String FORMAT_XML = "xml";

	@Override
	public List<String> getFormats(String baseName) {
		return Collections.singletonList(FORMAT_XML);
	}

	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IOException {
		if (!FORMAT_XML.equals(format))
			return null;
		// For base name "lang/Sprache" and locale fr_FR this yields "lang/Sprache_fr_FR.xml".
		String resourceName = toResourceName(toBundleName(baseName, locale), format);
		InputStream stream = loader.getResourceAsStream(resourceName);
		// Returning null for a missing file lets ResourceBundle try the next, less specific
		// candidate locale.
		if (stream == null)
			return null;
		try {
			Properties properties = new Properties();
			properties.loadFromXML(stream);
			return new XMLResourceBundle(properties);
		} finally {
			// Closes the stream even when loadFromXML throws on a malformed file.
			stream.close();
		}
	}

	/**
	 * Die aus der XML-Datei gelesenen Texte
	 */
	private static class XMLResourceBundle extends ResourceBundle {

		private Properties properties;

		XMLResourceBundle(Properties properties) {
			this.properties = properties;
		}

		@Override
		protected Object handleGetObject(String key) {
			// A null result for an unknown key makes ResourceBundle look in the parent bundle.
			return properties.getProperty(key);
		}

		@Override
		@SuppressWarnings("unchecked")
		public Enumeration<String> getKeys() {
			return (Enumeration<String>) properties.propertyNames();
		}
	}
}
