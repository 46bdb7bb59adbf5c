import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The title of the screen that is open; drawHelp picks its text by it. */
final class HeaderBar
{
	TextRenderer text;
	Image menuFont;
	String title = "";

	HeaderBar(TextRenderer text)
	{
		this.text = text;
	}

	/** The header writes in the menu font only; the help font is not used. */
	final void setImages(Image helpFont, Image menuFont)
	{
		this.menuFont = menuFont;
	}

	final void setTitle(String title)
	{
		this.title = title;
	}

	final void draw(Graphics g, int x, int y)
	{
		this.text.setFrame(this.menuFont, 1);
		this.text.drawText(g, this.title, x, y);
	}
}
