/*
 * Base for versioned text sets that holds a device version and a codepage. Both setters replace
 * null with a newly constructed default object, so neither field is ever null, and hashCode,
 * equals and toString can use them directly. Equality and hash use only these two values, so
 * subclasses such as AquaHelp compare equal whenever version and codepage match, whatever else
 * they hold.
 */
package Model.Text;

import Model.Device.AquaCodepage;
import Model.Device.AquaTypedVersion;

/**
 * Basisklasse fuer versionierte Texte des Aqua M300 (Texte, Hilfen, Sprachpakete):
 * haelt die Version (mit Geraetetyp) und die Codeseite.
 */
public class AquaVersionTexte
{
	private AquaTypedVersion version;

	private AquaCodepage codepage;

	public AquaVersionTexte()
	{
		this(new AquaTypedVersion(), new AquaCodepage());
	}

	public AquaVersionTexte(AquaTypedVersion version, AquaCodepage codepage)
	{
		setVersion(version);
		setCodepage(codepage);
	}

	public AquaTypedVersion getVersion()
	{
		return version;
	}

	public void setVersion(AquaTypedVersion version)
	{
		this.version = (version == null) ? new AquaTypedVersion() : version;
	}

	public AquaCodepage getCodepage()
	{
		return codepage;
	}

	public void setCodepage(AquaCodepage codepage)
	{
		this.codepage = (codepage == null) ? new AquaCodepage() : codepage;
	}

	@Override
	public int hashCode()
	{
		return 31 * version.hashCode() + codepage.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof AquaVersionTexte)) return false;
		AquaVersionTexte other = (AquaVersionTexte) obj;
		return version.equals(other.version) && codepage.equals(other.codepage);
	}

	@Override
	public String toString()
	{
		return "AquaVersionTexte [version=" + version + ", codepage=" + codepage + "]";
	}
}
