import java.util.Random;

public final class GameController
{
	RugbyCanvas game;
	
	MenuScreen screen;
	RugbyChallenge_N60 midlet;
	Random random;

	GameController(RugbyChallenge_N60 midlet)
	{
		this.midlet = midlet;
		
		random = new Random();
	}

	final void showScreen(int code, int aScreen)
	{
		game.setScreen(aScreen);
	}

	public final void handleKey(int key)
	{
		// On key down only the match (screen 4) and the paged screen 7 react; keys 2 and 11
		// step back a page, 8 and 12 forward.
		switch (game.screen)
		{
		case 2:
			break;
		case 3:
			break;
		case 4:
			game.match.onKeyDown(key);
			break;
		case 5:
			break;
		case 7:
			switch (key)
			{
			case 2:
			case 11:
				game.page = game.page - 1;
				break;

			case 8:
			case 12:
				game.page = game.page + 1;
				break;
			}
			break;
		}
	}

	public final void handleKeyRelease(int key)
	{
		switch (game.screen)
		{
		case 2:
			showMenu(true);
			break;
		case 3:
			game.menu.handleKey(key);
			break;
		case 4:
			game.match.onKeyUp(key);
			break;
		case 5:
			game.hud.handleKey(key);
			break;
		case 7:
		case 10:
		case 11:
			// Screens 7, 10 and 11 return to the menu, screen 3, on key 5 or 10.
			switch (key)
			{
			case 5:
			case 10:
				game.screen = 3;
				break;
			}
			break;
		case 8:
			byte submitAction = 0;
			// On screen 8, keys 15 and 17 send 2 to the handler and 16 and 18 send 5; any other
			// key leaves 0 and sends nothing.
			switch (key)
			{
			case 15:
				submitAction = 2;
				break;
			case 16:
				submitAction = 5;
				break;
			case 17:
				submitAction = 2;
				break;
			case 18:
				submitAction = 5;
				break;
			}
			if (submitAction != 0)
			{
				midlet.handler.handle(submitAction);
			}
			break;
		case 9:
			byte scorecardAction = 0;
			// On screen 9, keys 15 and 17 send 4 to the handler, while 16 and 18 go straight
			// back to the menu screen 3 without it.
			switch (key)
			{
			case 15:
				scorecardAction = 4;
				break;
			case 16:
				scorecardAction = 7;
				break;
			case 17:
				scorecardAction = 4;
				break;
			case 18:
				scorecardAction = 7;
				break;
			}
			if (scorecardAction == 4)
			{
				midlet.handler.handle(scorecardAction);
			} else
			if (scorecardAction == 7)
			{
				game.screen = 3;
			}
			break;
		case 6:
		default:
			break;
		}
	}

	
	
	final void showMessage()
	{
		game.screen = 5;
		midlet.display.setCurrent(game);
	}

	final void showMenu(boolean initialization)
	{
		game.menu.prepare(initialization);
		game.setScreen(3);
	}

	final void showTopScore()
	{
		game.screen = 10;
	}

	final void showHelp(String title)
	{
		game.header.setTitle(title);
		game.setScreen(7);
	}

	final void submitScore()
	{
		game.header.setTitle("Submit");
		game.setScreen(8);
	}

	final void showGlobalScorecard()
	{
		game.header.setTitle("Global Scorecard");
		game.setScreen(9);
	}

	
	final void resetGame()
	{
		clearMatch();
		showScreen(3, 4);
	}

	final void togglePause()
	{
		game.paused = !game.paused;
	}
	
	
	public final void exitGame()
	{
		game.loadProgress = 0;
		showScreen(3, 12);
	}

	
	
	final void quit()
	{
		
		game.running = false;
		
		screen.running = false;
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	final void kick()
	{
		game.playKick();
		game.match.launch();
	}

	final void startRunUp()
	{
		game.runUp.start();
	}

	final int nextRandom(int m)
	{
		// Result stays below m, and an m of zero throws ArithmeticException.
		return Math.abs(random.nextInt() % m);
	}

	private void clearMatch()
	{
		game.match.reset();
	}
}
