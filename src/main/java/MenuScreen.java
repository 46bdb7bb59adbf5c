/**
 * The game's logic thread: one step every 80 ms, in step with the canvas's repaints, until quit
 * clears running.
 */
final class MenuScreen implements Runnable
{
	GameController controller;
	boolean running = true;

	MenuScreen(GameController controller)
	{
		this.controller = controller;
	}

	public final void run()
	{
		while (this.running)
		{
			step();
			try
			{
				Thread.sleep(80L);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void step()
	{
		RugbyCanvas game = this.controller.game;
		switch (game.screen)
		{
		case 1:
			// The loading bar fills in 20 steps, then the intro shows.
			if (game.loadProgress < 20)
				game.loadProgress++;
			else
				game.setScreen(2);
			break;
		case 4:
			if (!game.paused)
			{
				game.match.update();
				game.runUp.tick();
			}
			break;
		}
	}
}
