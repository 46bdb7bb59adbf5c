/** The main list and the options list of screen 3, and the sound setting. */
final class MenuState
{
	GameController controller;
	String[] items;
	int selected;
	boolean mainMenu;
	boolean soundOn = true;
	// the main list last prepared, which Back in the options list returns to
	private String[] mainItems;

	/**
	 * The intro and the ends of a match give the plain main list; a match left while it runs
	 * (initialization false) puts Continue first.
	 */
	final void prepare(boolean initialization)
	{
		String[] plain = { "New Game", "Options", "Instructions", "Top Score",
				"Global Scorecard", "About", "Exit" };
		if (initialization)
		{
			this.mainItems = plain;
		} else
		{
			this.mainItems = new String[plain.length + 1];
			this.mainItems[0] = "Continue";
			System.arraycopy(plain, 0, this.mainItems, 1, plain.length);
		}
		show(this.mainItems, true);
	}

	/** Up and down wrap round the list; fire chooses. */
	final void handleKey(int key)
	{
		switch (key)
		{
		case 2:
		case 11:
			this.selected = (this.selected + this.items.length - 1) % this.items.length;
			break;
		case 8:
		case 12:
			this.selected = (this.selected + 1) % this.items.length;
			break;
		case 5:
		case 10:
			choose(this.items[this.selected]);
			break;
		}
	}

	private void choose(String item)
	{
		if (item.equals("Continue"))
			this.controller.game.setScreen(4);
		else if (item.equals("New Game"))
			this.controller.resetGame();
		else if (item.equals("Options"))
			show(new String[] { soundLabel(), "Back" }, false);
		else if (item.equals("Instructions"))
			this.controller.showHelp("Instructions");
		else if (item.equals("Top Score"))
			this.controller.showTopScore();
		else if (item.equals("Global Scorecard"))
			this.controller.showGlobalScorecard();
		else if (item.equals("About"))
			this.controller.showHelp("About Fugumobile");
		else if (item.equals("Exit"))
			this.controller.exitGame();
		else if (item.equals("Back"))
			show(this.mainItems, true);
		else
		{
			// the sound item; the intro is stopped while sound is still on, as stopIntro asks
			this.controller.game.stopIntro();
			this.soundOn = !this.soundOn;
			this.items[this.selected] = soundLabel();
		}
	}

	private String soundLabel()
	{
		return this.soundOn ? "Sound: On" : "Sound: Off";
	}

	private void show(String[] list, boolean main)
	{
		this.items = list;
		this.mainMenu = main;
		this.selected = 0;
	}
}
