/*
 * Holds the title and text of one help entry; the no-argument constructor starts both as empty
 * strings, and the setters store any value, null included, unchanged.
 */
package Model.Text;

/**
 * Ein Eintrag der Geraetehilfe: Titel und Text.
 */
public class HelpItem
{
	private String title;

	private String text;

	public HelpItem()
	{
		this("", "");
	}

	public HelpItem(String title, String text)
	{
		this.title = title;
		this.text = text;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
