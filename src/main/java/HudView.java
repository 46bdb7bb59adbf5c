import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The message box, screen 5: the open screen's title and the score handler's message. */
final class HudView
{
	Image titleFont;
	Image messageFont;
	GameController controller;

	HudView(Image titleFont, Image messageFont, GameController controller)
	{
		this.titleFont = titleFont;
		this.messageFont = messageFont;
		this.controller = controller;
	}

	final void draw(Graphics g, TextRenderer text)
	{
		RugbyCanvas game = this.controller.game;
		game.drawBackground(g);
		g.setColor(0, 0, 0);
		g.drawRect(8, 70, 160, 60);
		text.setFrame(this.titleFont, 1);
		text.drawText(g, game.header.title, 88, 78);
		text.setFrame(this.messageFont, 1);
		text.drawText(g, this.controller.midlet.handler.message, 88, 104);
	}

	/** Fire or 5, left soft key or *: back to the menu. */
	final void handleKey(int key)
	{
		switch (key)
		{
		case 5:
		case 10:
		case 15:
		case 17:
			this.controller.showMenu(true);
			break;
		}
	}
}
