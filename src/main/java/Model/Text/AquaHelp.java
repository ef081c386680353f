package Model.Text;

import java.util.Vector;

/**
 * Die Hilfetexte einer Sprache des Aqua M300: eine Liste von {@link HelpItem}.
 * Erst eine vorbereitete Hilfe (siehe {@link HelpPrepairer}) wird an das Geraet gesendet.
 */
public class AquaHelp extends AquaVersionTexte
{
	private Vector<HelpItem> items = new Vector<HelpItem>();

	private boolean prepaired = false;

	public int size()
	{
		return items.size();
	}

	public HelpItem get(int index)
	{
		return items.get(index);
	}

	public boolean add(HelpItem item)
	{
		return items.add(item);
	}

	public boolean isPrepaired()
	{
		return prepaired;
	}

	public void setPrepaired(boolean prepaired)
	{
		this.prepaired = prepaired;
	}
}
