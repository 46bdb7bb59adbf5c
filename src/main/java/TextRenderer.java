import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The bitmap font: a sheet holds the 95 printable ASCII characters, ' ' to '~', in one row of
 * equal cells.
 */
final class TextRenderer
{
	Image sheet;
	int gap;

	final void setFrame(Image sheet, int gap)
	{
		this.sheet = sheet;
		this.gap = gap;
	}

	/** Writes s centred on x with its top at y; characters outside the sheet leave a blank cell. */
	final void drawText(Graphics g, String s, int x, int y)
	{
		int cellWidth = this.sheet.getWidth() / 95;
		int cellHeight = this.sheet.getHeight();
		int step = cellWidth + this.gap;
		int left = x - (s.length() * step - this.gap) / 2;
		for (int i = 0; i < s.length(); i++)
		{
			int cell = s.charAt(i) - ' ';
			if (cell >= 0 && cell < 95)
				g.drawRegion(this.sheet, cell * cellWidth, 0, cellWidth, cellHeight,
						Sprite.TRANS_NONE, left + i * step, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
