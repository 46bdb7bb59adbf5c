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

	final void processKey(int code, int gameAction)
	{
		game.setScreen(gameAction);
	}

	public final void handleKey(int gameAction)
	{
		// On key down only the match (screen 4) and the paged screen 7 react; actions 2 and 11
		// step back a page, 8 and 12 forward.
		switch (game.screen)
		{
		case 2:
			break;
		case 3:
			break;
		case 4:
			game.match.onKeyDown(gameAction);
			break;
		case 5:
			break;
		case 7: // '\007'
			switch (gameAction)
			{
			case 2: // '\002'
			case 11: // '\013'
				game.page = game.page - 1;
				break;

			case 8: // '\b'
			case 12: // '\f'
				game.page = game.page + 1;
				break;
			}
			break;
		}
	}

	public final void handleKeyPress(int gameAction)
	{
		switch (game.screen)
		{
		case 2:
			setOption(true);
			break;
		case 3:
			game.menu.handleKey(gameAction);
			break;
		case 4:
			game.match.onKeyUp(gameAction);
			break;
		case 5:
			game.hud.handleKey(gameAction);
			break;
		case 7: // '\007'
		case 10: // '\n'
		case 11: // '\013'
			// Screens 7, 10 and 11 return to the menu, screen 3, on action 5 or 10.
			switch (gameAction)
			{
			case 5: // '\005'
			case 10: // '\n'
				game.screen = 3;
				break;
			}
			break;
		case 8: // '\b'
			byte byte0 = 0;
			// On screen 8, actions 15 and 17 send 2 to the handler and 16 and 18 send 5; any other
			// action leaves 0 and sends nothing.
			switch (gameAction)
			{
			case 15: // '\017'
				byte0 = 2;
				break;
			case 16: // '\020'
				byte0 = 5;
				break;
			case 17: // '\021'
				byte0 = 2;
				break;
			case 18: // '\022'
				byte0 = 5;
				break;
			}
			if (byte0 != 0)
			{
				midlet.handler.handle(byte0);
			}
			break;
		case 9: // '\t'
			byte byte1 = 0;
			// On screen 9, actions 15 and 17 send 4 to the handler, while 16 and 18 go straight
			// back to the menu screen 3 without it.
			switch (gameAction)
			{
			case 15: // '\017'
				byte1 = 4;
				break;
			case 16: // '\020'
				byte1 = 7;
				break;
			case 17: // '\021'
				byte1 = 4;
				break;
			case 18: // '\022'
				byte1 = 7;
				break;
			}
			if (byte1 == 4)
			{
				midlet.handler.handle(byte1);
			} else
			if (byte1 == 7)
			{
				game.screen = 3;
			}
			break;
		case 6:
		default:
			break;
		}
	}

	
	
	final void showMainScreen()
	{
		game.screen = 5;
		midlet.display.setCurrent(game);
	}

	final void setOption(boolean initialization)
	{
		game.menu.prepare(initialization);
		game.setScreen(3);
	}

	final void markDone()
	{
		game.screen = 10;
	}

	final void chooseItem(String s)
	{
		game.header.setTitle(s);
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
		processKey(3, 4);
	}

	final void toggleOption()
	{
		game.paused = !game.paused;
	}
	
	
	public final void newGame()
	{
		game.loadProgress = 0;
		processKey(3, 12);
	}

	
	
	final void quit()
	{
		
		game.running = false;
		
		screen.running = false;
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	final void resetRound()
	{
		game.playKick();
		game.match.launch();
	}

	final void pauseAudio()
	{
		game.meter.start();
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
