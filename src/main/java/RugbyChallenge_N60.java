/*
 * Starts the game once: the first startApp builds the controller, canvas, score table and score
 * handler, shows the canvas, then starts the canvas's thread and the logic thread; pauseApp and
 * destroyApp do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class RugbyChallenge_N60 extends MIDlet
{
	Display display;
	ScoreHandler handler;
	ScoreTable scores;

	protected final void startApp()
	{
		// startApp runs again after every pause; the game is built on the first call only.
		if (this.display != null)
			return;
		this.display = Display.getDisplay(this);
		GameController controller = new GameController(this);
		RugbyCanvas canvas = new RugbyCanvas();
		canvas.setController(controller);
		this.scores = new ScoreTable();
		this.handler = new ScoreHandler(this, controller);
		controller.screen = new MenuScreen(controller);
		this.display.setCurrent(canvas);
		canvas.startThread();
		// Runs MenuScreen's 80 ms step loop until its running flag is cleared.
		new Thread(controller.screen).start();
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}
}
