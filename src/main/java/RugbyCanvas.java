/*
 * Draws every screen of a rugby kicking game on a fixed 176x208 full-screen canvas and forwards
 * key events to the GameController. The constructor loads all images and three MIDI players up
 * front. setController then wires the controller into the menu, run-up ticker, ball and a new
 * HudView, and it must run before keys arrive or game screens paint. A thread started by
 * startThread requests a repaint every 80 ms, and paint chooses what to draw from the screen
 * field. Each paint therefore also advances animation counters and starts or stops the intro
 * music, while game drawing reads the Ball's state, position, aim, wind, power and lives.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Runnable, so the same object serves as the body of the repaint thread.
 */
public final class RugbyCanvas extends FullCanvas implements Runnable {
	/**
	 * Body text for the current help page; drawHelp rebuilds it on every paint before paging it.
	 */
	String[] infoLines;
	Image introImage;
	Image gameBackground;
	Ticker runUp;
	Ball match;
	GameController controller;
	HudView hud;
	HeaderBar header;
	/**
	 * When true, drawGame draws only the pause strip and text, and none of the game graphics.
	 */
	boolean paused;
	Image menuBackground;
	Image loadingImage;
	Image[] ballImages;
	Image[] kickerImages;
	Image[] arrowImages;
	Image[] windImages;
	/**
	 * 1-based help page; drawPagedList clamps it into 1..pageCount, so other code may step it past
	 * either end.
	 */
	int page;
	int pageCount;
	/**
	 * Selects what paint draws: 0 nothing, 1 loading, 2 intro, 3 main or options menu, 4 game, 5
	 * HUD dialog, 6 options, 7 help, 8 yes/no prompt, 9 help with continue/back, 10 top score, 11
	 * high scores, 12 exit.
	 */
	int screen;
	/**
	 * Loading bar fill in steps of 6 px; a value of 20 fills the 120 px bar.
	 */
	int loadProgress;
	TextRenderer text;
	Image[] flagImages;
	/**
	 * Loop flag for run; clearing it ends the repaint thread after its current sleep.
	 */
	boolean running = true;
	Image[] scoreDigits;
	Image titleImage;
	Image doorImage;
	Image powerBackground;
	Image powerArrow;
	Image dottedImage;
	Image scoreBackground;
	Image badLuckImage;
	Image goalImage;
	Image missedImage;
	Image loseImage;
	Image winImage;
	Image winTitleImage;
	Image moImage;
	Image loseTitleImage;
	Image crowdImage0;
	Image crowdImage1;
	Image selectedButton;
	Image normalButton;
	Image pressButton;
	Image menuText1;
	Image menuText2;
	Image helpText;
	/**
	 * Counts paints while state is 7; its parity picks one of two crowd images, and it wraps to 0
	 * after 10000.
	 */
	int animFrame;
	/**
	 * Flag animation frame 0..6, stepped once per paint while state is 7.
	 */
	int flagFrame;
	Thread thread;
	MenuState menu;
	Player kickSound;
	Player whistleSound; //whistle.mid
	/**
	 * Stays 0 until drawGame starts the whistle in state 0, then becomes 1 so that later paints do
	 * not restart it.
	 */
	int whistlePlayed;
	Player introMusic;

	/**
	 * Starts on screen 1, the loading screen, with loadProgress at 0.
	 */
	RugbyCanvas() {
		this.paused = false;
		this.menu = new MenuState();
		this.text = new TextRenderer();
		this.runUp = new Ticker();
		this.match = new Ball();
		this.header = new HeaderBar(this.text);
		this.screen = 1;
		this.loadProgress = 0;
		// An IOException ends this block at the failing image and is swallowed, so that image and
		// every one loaded after it stay null.
		try {
			this.loadingImage = Image.createImage("/loading.png");
			this.titleImage = Image.createImage("/img_title.png");
			this.introImage = Image.createImage("/intro.png");
			this.gameBackground = Image.createImage("/gamebg.png");
			this.menuBackground = Image.createImage("/menu.png");
			this.menuText1 = Image.createImage("/text/Menu1.png");
			this.menuText2 = Image.createImage("/text/Menu2.png");
			this.helpText = Image.createImage("/text/Help2.png");
			// Six ball frames; Ball.getAnimFrame picks the in-flight frame, and index 4 also
			// serves as the lives icon.
			this.ballImages = new Image[6];
			for (int i = 0; i < 6; i++)
				this.ballImages[i] = Image.createImage("/ball" + i + ".png");
			this.kickerImages = new Image[6];
			for (int i = 0; i < 6; i++)
				this.kickerImages[i] = Image.createImage("/ms" + i + ".png");
			this.doorImage = Image.createImage("/door.png");
			this.crowdImage0 = Image.createImage("/crowd0.png");
			this.crowdImage1 = Image.createImage("/crowd1.png");
			this.powerBackground = Image.createImage("/power/bg.png");
			this.powerArrow = Image.createImage("/power/arrow.png");
			this.pressButton = Image.createImage("/buttons/p.png");
			this.selectedButton = Image.createImage("/buttons/btn0.png");
			this.normalButton = Image.createImage("/buttons/btn1.png");
			// One arrow image per aim value 0..6, as drawArrow indexes them.
			this.arrowImages = new Image[7];
			for (int i = 0; i < 7; i++)
				this.arrowImages[i] = Image.createImage("/ar/ar" + i + ".png");
			// drawGame uses index 2 at the top right and indexes 0 and 1 for the wind direction.
			this.windImages = new Image[7];
			for (int i = 0; i < 3; i++)
				this.windImages[i] = Image.createImage("/wind/wind_" + i + ".png");
			this.flagImages = new Image[7];
			for (int i = 0; i < 7; i++)
				this.flagImages[i] = Image.createImage("/flag/f" + i + ".png");
			this.dottedImage = Image.createImage("/dotted.png");
			this.scoreBackground = Image.createImage("/score/bg.png");
			this.badLuckImage = Image.createImage("/title/bad_luck.png");
			this.goalImage = Image.createImage("/title/goal.png");
			this.missedImage = Image.createImage("/title/missed.png");
			this.winTitleImage = Image.createImage("/title/win.png");
			this.loseTitleImage = Image.createImage("/title/lose.png");
			this.moImage = Image.createImage("/title/mo.png");
			this.loseImage = Image.createImage("/lose.png");
			this.winImage = Image.createImage("/win.png");
			// Digit images indexed by value 0..9 for drawNumber.
			this.scoreDigits = new Image[10];
			for (int i = 0; i < 10; i++)
				this.scoreDigits[i] = Image.createImage("/score/" + i + ".png");
		} catch (IOException e) {
		}
		// Runs even if image loading stopped early, with whatever images were loaded.
		this.header.setImages(this.helpText, this.menuText1);
		// Each MIDI player is created from a bundled resource and prefetched now, so later start
		// calls need not acquire resources. An exception stops the remaining players from being
		// created and leaves them null; the play and stop methods then swallow the resulting
		// exception.
		try {
			this.introMusic = Manager.createPlayer(getClass()
					.getResourceAsStream("/score/intro.mid"), "audio/midi");
			this.introMusic.prefetch();
			this.introMusic.realize();
			this.kickSound = Manager.createPlayer(getClass()
					.getResourceAsStream("/score/kick.mid"), "audio/midi");
			this.kickSound.prefetch();
			this.kickSound.realize();
			this.whistleSound = Manager.createPlayer(getClass()
					.getResourceAsStream("/score/whistle.mid"), "audio/midi");
			this.whistleSound.prefetch();
			this.whistleSound.realize();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on every paint of the menu-type screens. Player.start on a started player returns at
	 * once, so repeated calls keep the music going rather than restarting it.
	 */
	final void playIntro() {
		if (menu.soundOn) {
			try {
				introMusic.start();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Plays the kick sound only when sound is on; any failure is swallowed.
	 */
	final void playKick() {
		if (menu.soundOn) {
			try {
				kickSound.start();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The game and exit screens call this on every paint; stopping a player that is already
	 * stopped has no effect.
	 */
	final void stopIntro() {
		if (menu.soundOn) {
			try {
				introMusic.stop();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Gives the controller this canvas as game and passes it to the menu, ticker and ball, so
	 * controller and canvas refer to each other. HudView is built here, so drawDialog depends on
	 * this call; calling it again replaces the HUD.
	 */
	final void setController(GameController aController) {
		this.controller = aController;
		this.controller.game = this;
		this.menu.controller = aController;
		this.runUp.controller = aController;
		this.match.attach(aController);
		this.hud = new HudView(this.menuText1, this.menuText2,
				this.controller);
	}

	/**
	 * Several screens call playIntro or stopIntro here, so the music follows whichever screen is
	 * being painted, not the moment the screen changes.
	 */
	public final void paint(Graphics g) {
		switch (this.screen) {
		// Screen 0 is the blank state that setScreen passes through; nothing is drawn.
		case 0:
			break;
		case 1:
			drawLoading(g);
			break;
		case 2:
			drawIntro(g);
			playIntro();
			break;
		case 3:
			if (this.menu.mainMenu) {
				drawMainMenu(g);
			} else {
				drawOptionsMenu(g);
			}
			playIntro();
			break;
		case 4:
			stopIntro();
			drawGame(g);
			break;
		case 5:
			drawDialog(g);
			break;
		case 6:
			playIntro();
			drawOptionsMenu(g);
			break;
		case 7:
			drawHelp(g);
			playIntro();
			break;
		// Yes/No prompt over the menu background; the labels match star and pound, which mapKey
		// turns into 17 and 18.
		case 8:
			g.fillRect(0, 0, 176, 208);
			g.drawImage(this.menuBackground, 0, 0, 20);
			this.header.draw(g, 30, 8);
			// setFrame selects the font image for the drawText calls that follow, so it must come
			// before them.
			this.text.setFrame(this.helpText, 2);
			g.drawImage(titleImage, 0, 204, 36);
			this.text.drawText(g, "Yes(*)", 30, 195);
			this.text.drawText(g, "No(#)", 156, 195);

			break;
		case 9:
			playIntro();
			drawHelp(g);
			this.text.setFrame(this.helpText, 2);
			this.text.drawText(g, "Continue(*)", 40, 195);
			this.text.drawText(g, "Back(#)", 146, 195);
			break;
		case 10:
			drawTopScore(g);
			playIntro();
			break;
		case 11:
			drawHighScores(g);
			playIntro();
			break;
		case 12:
			stopIntro();
			drawExit(g);
			break;
		}
	}

	/**
	 * An 80 ms sleep gives about 12 repaint requests per second, and the crowd and flag animations
	 * advance once per paint, so this also sets their speed. An interrupt is printed and the loop
	 * carries on.
	 */
	public final void run() {
		while (running) {
			repaint();
			try {
				Thread.sleep(80L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * pageCount is ceil(length/perPage): 24 lines at 8 per page give 3 pages, and 9 lines at 9 per
	 * page give 1. Lines are centred at x=88 and placed lineHeight apart from top.
	 */
	private void drawPagedList(Graphics g, String[] lines,
			int top, int perPage, int lineHeight, Image fontImage) {
		this.pageCount = ((lines.length % perPage == 0) ? lines.length
				/ perPage
				: lines.length / perPage + 1);
		if (this.page < 1)
			this.page = 1;
		if (this.page > this.pageCount)
			this.page = this.pageCount;
		for (int i = this.page * perPage - perPage; i < this.page
				* perPage; i++) {
			this.text.setFrame(fontImage, 2);
			this.text.drawText(g, lines[i], 88, top
					+ (i - this.page * perPage + perPage) * lineHeight);
			// past the last line: end the loop
			if (i == lines.length - 1)
				i = 100;
		}
		// '}' is drawn when a later page exists and '{' when an earlier one does. Page 1 shows
		// only '}', the last page only '{', middle pages both, and a single page neither.
		if ((this.page == 1) && (this.pageCount != 1)) {
			this.text.setFrame(fontImage, 2);
			this.text.drawText(g, "}", 156, 120);
			return;
		} else if ((this.page == this.pageCount) && (this.pageCount != 1)) {
			this.text.setFrame(fontImage, 2);
		} else if (this.pageCount > 1) {
			this.text.setFrame(fontImage, 2);
			this.text.drawText(g, "}", 156, 120);
		} else {
			return;
		}
		this.text.drawText(g, "{", 156, 117);
	}

	/**
	 * Presses go to handleKey and releases go to handleKeyRelease, both as mapped codes, so unmapped
	 * keys arrive as -1.
	 */
	public final void keyPressed(int aKey) {
		this.controller.handleKey(mapKey(aKey));
	}

	public final void keyReleased(int aKey) {
		this.controller.handleKeyRelease(mapKey(aKey));
	}

	/**
	 * Draw order sets the layers: background, crowd and flags, arrow, ball and door, wind and
	 * power bar, score, kicker, lives, and finally the press prompt on top.
	 */
	private void drawGame(Graphics g) {
		if (this.paused) {
			g.setColor(0);
			g.fillRect(5, 84, 166, 20);
			g.setColor(255, 255, 255);
			g.drawString("- PAUSE -", 88, 86, 17);
			return;
		}
		g.drawImage(this.gameBackground, 88, 0, 17);

		// Crowd and flags animate only in state 7, when the goal overlay shows; every other state
		// draws the still first crowd image.
		if (this.match.state != 7) {
			g.drawImage(this.crowdImage0, 0, -27, 20);
		} else {
			this.animFrame = (this.animFrame < 10000 ? this.animFrame + 1 : 0);

			if (this.animFrame % 2 == 0)
				g.drawImage(this.crowdImage0, 0, -27, 20);
			else {
				g.drawImage(this.crowdImage1, 0, -27, 20);
			}
			// Each frame draws the same flag image five times at per-frame offsets, so the five
			// flags move together.
			switch (this.flagFrame) {
			case 0:
				g.drawImage(this.flagImages[0], 14, 80, 20);
				g.drawImage(this.flagImages[0], 72, 46, 20);
				g.drawImage(this.flagImages[0], 135, 76, 20);
				g.drawImage(this.flagImages[0], 24, 0, 20);
				g.drawImage(this.flagImages[0], 100, 0, 20);
				break;
			case 1:
				g.drawImage(this.flagImages[1], 16, 79, 20);
				g.drawImage(this.flagImages[1], 74, 45, 20);
				g.drawImage(this.flagImages[1], 137, 75, 20);
				g.drawImage(this.flagImages[1], 26, -1, 20);
				g.drawImage(this.flagImages[1], 102, -1, 20);
				break;
			case 2:
				g.drawImage(this.flagImages[2], 28, 83, 20);
				g.drawImage(this.flagImages[2], 86, 49, 20);
				g.drawImage(this.flagImages[2], 149, 79, 20);
				g.drawImage(this.flagImages[2], 38, 3, 20);
				g.drawImage(this.flagImages[2], 114, 3, 20);
				break;
			case 3:
				g.drawImage(this.flagImages[3], 38, 83, 20);
				g.drawImage(this.flagImages[3], 96, 49, 20);
				g.drawImage(this.flagImages[3], 159, 79, 20);
				g.drawImage(this.flagImages[3], 48, 3, 20);
				g.drawImage(this.flagImages[3], 124, 3, 20);
				break;
			case 4:
				g.drawImage(this.flagImages[4], 32, 80, 20);
				g.drawImage(this.flagImages[4], 90, 46, 20);
				g.drawImage(this.flagImages[4], 153, 76, 20);
				g.drawImage(this.flagImages[4], 42, 0, 20);
				g.drawImage(this.flagImages[4], 118, 0, 20);
				break;
			case 5:
				g.drawImage(this.flagImages[5], 25, 82, 20);
				g.drawImage(this.flagImages[5], 83, 48, 20);
				g.drawImage(this.flagImages[5], 146, 78, 20);
				g.drawImage(this.flagImages[5], 35, 2, 20);
				g.drawImage(this.flagImages[5], 111, 2, 20);
				break;
			case 6:
				g.drawImage(this.flagImages[6], 13, 88, 20);
				g.drawImage(this.flagImages[6], 71, 54, 20);
				g.drawImage(this.flagImages[6], 134, 84, 20);
				g.drawImage(this.flagImages[6], 23, 8, 20);
				g.drawImage(this.flagImages[6], 99, 8, 20);
			}
			if (this.flagFrame < 6)
				this.flagFrame += 1;
			else
				this.flagFrame = 0;
		}
		// States 9, 10, 99 and 100 are the end screens. They hide the aim arrow, wind, power bar
		// and score, and only the ball status, kicker and lives are drawn.
		if ((this.match.state != 9) && (this.match.state != 10)
				&& (this.match.state != 100) && (this.match.state != 99))
			drawArrow(g);
		drawBallStatus(g);
		if ((this.match.state != 9) && (this.match.state != 10)
				&& (this.match.state != 100) && (this.match.state != 99)) {
			g.drawImage(this.windImages[2], 135, 0, 20);
			// The wind icon index is 1 when wind is positive and 0 otherwise. The red bar is 3
			// px per unit of |wind|, so wind -4 draws 12 px.
			g.drawImage(this.windImages
					[(this.match.wind > 0) ? 1 : 0], 147, 24, 20);
			g.setColor(255, 0, 0);
			g.fillRect(141, 59, 3 * Math.abs(this.match.wind), 4);
			drawPowerBar(g);
			g.drawImage(this.scoreBackground, 0, 0, 20);
			// The score's last digit is right-aligned at x=53.
			drawNumber(g, this.match.hitCount, 53, 3);
		}
		drawKicker(g);
		// One ball icon per life, 10 px apart from x=7: three lives draw at 7, 17 and 27.
		for (int i = 0; i < this.match.lives; i++) {
			g.drawImage(this.ballImages[4], 7 + i * 10, 190, 20);
		}
		// In state 0 the press-button image is drawn, and the whistle is started only while
		// whistlePlayed is still 0.
		if (this.match.state == 0) {
			if ((menu.soundOn) && (whistlePlayed == 0)) {
				try {
					whistleSound.start();
				} catch (Exception e) {
				}
				whistlePlayed = 1;
			}
			g.drawImage(this.pressButton, 88, 200, 33);
		}
	}

	/**
	 * Draws digits right to left with the TOP|RIGHT anchor, 8 px apart: 305 draws 5 at x, 0 at x-8
	 * and 3 at x-16. The do-while still draws one digit for 0.
	 */
	private void drawNumber(Graphics g, int number, int x, int y) {
		int dx = 0;

		do {
			g.drawImage(this.scoreDigits[(number % 10)], x - dx, y, 24);

			number /= 10;
			dx += 8;
		} while (number != 0);
	}

	private void drawLoading(Graphics g) {
		clearScreen(g);
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 176, 208);
		g.drawImage(this.loadingImage, 88, 104, 3);
		g.setColor(255, 255, 255);
		g.fillRect(28, 188, 120, 10);
		g.setColor(255, 0, 0);
		// Fill width is loadProgress*120/20, so progress 10 fills 60 of the 120 px.
		g.fillRect(28, 188, this.loadProgress * 120 / 20, 10);
		g.setColor(0, 0, 0);
		g.drawRect(28, 188, 120, 10);
	}

	/**
	 * Quitting is triggered from inside paint, on the first paint of screen 12 after the screen is
	 * cleared.
	 */
	private void drawExit(Graphics g) {
		clearScreen(g);
		this.controller.quit();
	}

	private void drawIntro(Graphics g) {
		clearScreen(g);
		g.drawImage(this.introImage, 88, 104, 3);
	}

	/**
	 * Leaves the colour set to white, which later fillRect calls that do not set a colour will
	 * use.
	 */
	private static void clearScreen(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 176, 208);
	}

	/**
	 * Rows are 17 px apart from y=20, with each button 3 px above its label, and the row equal to
	 * menu.selected gets the highlighted button. fillRect uses whatever colour was set last.
	 */
	private void drawMainMenu(Graphics g) {
		g.fillRect(0, 0, 176, 208);

		g.drawImage(menuBackground, 0, 0, 20);

		for (int i = 0; i < this.menu.items.length; i++) {
			if (i == this.menu.selected) {
				g.drawImage(selectedButton, 88, 20 + i * 17 - 3, 17);
			} else {
				g.drawImage(normalButton, 88, 20 + i * 17 - 3, 17);
			}

			text.setFrame(menuText2, 1);
			text.drawText(g, this.menu.items[i], 88, 20 + i * 17);
		}

		g.drawImage(this.titleImage, 0, 204, 36);
	}

	/**
	 * Same layout as the main menu, with rows 20 px apart starting at y=30.
	 */
	private void drawOptionsMenu(Graphics g) {
		g.fillRect(0, 0, 176, 208);

		g.drawImage(menuBackground, 0, 0, 20);

		for (int i = 0; i < this.menu.items.length; i++) {
			if (i == this.menu.selected) {
				g.drawImage(selectedButton, 88, 30 + i * 20 - 3, 17);
			} else {
				g.drawImage(normalButton, 88, 30 + i * 20 - 3, 17);
			}

			text.setFrame(menuText2, 1);

			text.drawText(g, this.menu.items[i], 88, 30 + i * 20);
		}
		g.drawImage(titleImage, 0, 204, 36);
	}

	/**
	 * Chooses content by exact match on header.title. Each known title draws a heading button and
	 * a paged body in the help font, the leaderboard title only a heading, and any other title
	 * just the background and the bottom image. page is the only state kept between paints.
	 */
	private void drawHelp(Graphics g) {
		g.fillRect(0, 0, 176, 208);
		g.drawImage(this.menuBackground, 0, 0, 20);
		if (this.header.title.equals("Instructions")) {

			text.setFrame(menuText2, 1);
			g.drawImage(selectedButton, 88, 17, 17);
			text.drawText(g, "Instructions", 88, 20);
			this.infoLines = new String[] {
					"",
					"Rugby Nation puts",
					"you at center stage",
					"in the world's greatest",
					"tournament. Take a kick",
					"at the goal and score",
					"points for your team.", "",
					"Use the Fire / 5 key",
					"to choose the direction.",
					"Press 5 to start the",
					"power meter. When you",
					"have reached the desired",
					"power, press 5 again.",
					"Keep your eye on the",
					"power meter and press",
					"5 again as close to the",
					"orange line for the",
					"greatest accuracy.",
					"Watch for the wind",
					"direction as that",
					"can have a big impact",
					"on the direction of",
					"the ball." };
			drawPagedList(g, this.infoLines, 35, 8, 10, this.helpText);

		} else if (this.header.title.equals("About Fugumobile")) {
			text.setFrame(menuText2, 1);
			g.drawImage(selectedButton, 88, 17, 17);
			text.drawText(g, "About Pufferware", 88, 20);
			this.infoLines = new String[] { "Did you know that Fugu",
					"is a fatal delicacy?", "Now experience the",
					"same heart pounding",
					"but yet deliciously", "prepared menu of games",
					"@www.pufferware.example.", "What are you waiting for?",
					"Get Hooked!", };
			drawPagedList(g, this.infoLines, 35, 9, 10, this.helpText);

		} else if (this.header.title.equals("Global Scorecard")) {
			text.setFrame(menuText2, 1);
			g.drawImage(selectedButton, 88, 17, 17);
			text.drawText(g, "Global Scorecard", 88, 20);
			this.infoLines = new String[] { "Retrieval of", "Global Scorecard",
					"will depend on", "carrier networks", "and handset",
					"compatibility" };
			drawPagedList(g, this.infoLines, 40, 8, 10, this.helpText);

		} else if (this.header.title.equals("leaderboard")) {
			text.setFrame(menuText2, 1);
			text.drawText(g, "leaderboard", 88, 30);
		}

		g.drawImage(titleImage, 0, 204, 36);
	}

	/**
	 * Hands the whole screen to the HudView created in setController.
	 */
	private void drawDialog(Graphics g) {
		this.hud.draw(g, this.text);
	}

	private void drawKicker(Graphics g) {
		// Only counts 0..5 have a frame; any other count draws no kicker.
		switch (this.runUp.count) {
		case 0:
			g.drawImage(this.kickerImages[0], -88, 71, 20);
			break;
		case 1:
			g.drawImage(this.kickerImages[1], -29, 50, 20);
			break;
		case 2:
			g.drawImage(this.kickerImages[2], -4, 65, 20);
			break;
		case 3:
			g.drawImage(this.kickerImages[3], 32, 65, 20);
			break;
		case 4:
			g.drawImage(this.kickerImages[4], 15, 72, 20);
			break;
		case 5:
			g.drawImage(this.kickerImages[5], 55, 71, 20);
		}
	}

	/**
	 * States 0..5 and 33 draw the door and ball, 6..8 a centred overlay, and 9, 10, 99 and 100 end
	 * images; any other state draws nothing here.
	 */
	private void drawBallStatus(Graphics g) {
		switch (this.match.state) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 33:
			// hit decides the layering: before the hit the ball is drawn over the door, and after
			// it the door covers the ball.
			if (!this.match.hit) {
				g.drawImage(this.doorImage, 56, 25, 20);
				// posX and posY carry 4 fractional bits, and >>4 turns them into pixels, so posX
				// 1408 centres the ball at x=88.
				g.drawImage(this.ballImages[this.match.getAnimFrame()],
						this.match.posX >> 4, this.match.posY >> 4, 3);
			} else {
				g.drawImage(this.ballImages[this.match.getAnimFrame()],
						this.match.posX >> 4, this.match.posY >> 4, 3);
				g.drawImage(this.doorImage, 56, 25, 20);
			}
			g.drawImage(this.dottedImage, 88, 190, 3);

			break;
		case 6:
			g.drawImage(this.doorImage, 56, 25, 20);
			g.drawImage(this.dottedImage, 88, 190, 3);
			g.drawImage(this.badLuckImage, 88, 104, 3);
			break;
		case 7:
			g.drawImage(this.doorImage, 56, 25, 20);
			g.drawImage(this.dottedImage, 88, 190, 3);
			g.drawImage(this.goalImage, 88, 104, 3);
			break;
		case 8:
			g.drawImage(this.doorImage, 56, 25, 20);
			g.drawImage(this.dottedImage, 88, 190, 3);
			g.drawImage(this.missedImage, 88, 104, 3);
			break;
		case 9:
			g.drawImage(this.doorImage, 56, 25, 20);
			g.drawImage(this.loseImage, 88, 204, 33);
			break;
		case 10:
			g.drawImage(this.doorImage, 56, 25, 20);
			// Anchor 40 is BOTTOM|RIGHT at the bottom right corner, and 36 at x=0 is BOTTOM|LEFT.
			g.drawImage(this.loseImage, 176, 204, 40);
			g.drawImage(this.moImage, 0, 0, 20);
			g.drawImage(this.loseTitleImage, 0, 204, 36);
			break;
		case 99:
			g.drawImage(this.doorImage, 56, 25, 20);
			g.drawImage(this.winImage, 88, 204, 33);
			break;
		case 100:
			g.drawImage(this.doorImage, 56, 25, 20);
			g.drawImage(this.winImage, 0, 204, 36);
			g.drawImage(this.moImage, 176, 0, 24);
			g.drawImage(this.winTitleImage, 176, 204, 40);
		}
	}

	private void drawPowerBar(Graphics g) {
		g.drawImage(this.powerBackground, 176, 204, 40);
		// The anchor 10 is VCENTER|RIGHT at the screen's right edge. The power raises the upper arrow
		// by 2 px per unit, and accuracy lowers the lower one by 1 px per unit. For example, power
		// 10 puts it at y=156.
		g.drawImage(this.powerArrow, 176, 180 - 2 * this.match.power - 4, 10);
		// Accuracy 6 puts the lower arrow at y=182.
		g.drawImage(this.powerArrow, 176, 180 + this.match.accuracy - 4, 10);
	}

	private void drawArrow(Graphics g) {
		// Only aim values 0..6 draw an arrow.
		switch (this.match.aim) {
		case 0:
			g.drawImage(this.arrowImages[0], 28, 173, 20);
			break;
		case 1:
			g.drawImage(this.arrowImages[1], 50, 173, 20);
			break;
		case 2:
			g.drawImage(this.arrowImages[2], 64, 173, 20);
			break;
		case 3:
			g.drawImage(this.arrowImages[3], 81, 173, 20);
			break;
		case 4:
			// Aims 4, 5 and 6 share x=87 and differ only by image.
			g.drawImage(this.arrowImages[4], 87, 173, 20);
			break;
		case 5:
			g.drawImage(this.arrowImages[5], 87, 173, 20);
			break;
		case 6:
			g.drawImage(this.arrowImages[6], 87, 173, 20);
		}
	}

	/**
	 * Five rows 15 px apart from y=50, each with a white rule 4 px above. names[i] + "" turns a
	 * null name into the text "null". The scores come through controller.midlet, so setController
	 * must have run.
	 */
	private void drawTopScore(Graphics g) {

		drawBackground(g);

		text.setFrame(menuText2, 1);
		g.drawImage(selectedButton, 88, 17, 17);
		text.drawText(g, "Top score", 88, 20);

		text.setFrame(helpText, 2);
		this.text.drawText(g, "No", 25, 35);
		this.text.drawText(g, "Name", 75, 35);
		this.text.drawText(g, "Score", 130, 35);
		for (int i = 0; i < 5; i++) {
			g.setColor(255, 255, 255);
			g.drawLine(10, 50 + 15 * i - 4, 166, 50 + 15 * i - 4);
			text.drawText(g, "" + (i + 1), 25, 50 + 15 * i + 2);
			text.drawText(g, this.controller.midlet.scores.names[i] + "", 75,
					50 + 15 * i + 2);
			this.text.drawText(g, this.controller.midlet.scores.values[i], 130,
					50 + 15 * i + 2);
		}

		g.drawImage(titleImage, 0, 204, 36);
	}

	/**
	 * Up to ten rows 11 px apart from y=101. A row is drawn only if column 0 is non-empty and not
	 * the text "null", with column 1 at x=132 and the name at x=52. A skipped row keeps its slot,
	 * which leaves a gap.
	 */
	private void drawHighScores(Graphics g) {
		drawBackground(g);
		text.setFrame(helpText, 2);
		for (int i = 0; i < 10; i++) {
			if ((this.controller.midlet.scores.table[i][0].length() != 0)
					&& (!this.controller.midlet.scores.table[i][0].equals("null"))) {
				text.drawText(g,
						this.controller.midlet.scores.table[i][1] + "", 132,
						81 + i * 11 + 20);
				text.drawText(g, this.controller.midlet.scores.table[i][0], 52,
						81 + i * 11 + 20);
			} else if (this.controller.midlet.scores.table[i][0].length() != 0) {
				this.controller.midlet.scores.table[i][0].equals("null");
			}
		}
	}

	/**
	 * fillRect uses the current colour, then the menu image is drawn from the top-left corner.
	 */
	final void drawBackground(Graphics g) {
		g.fillRect(0, 0, 176, 208);
		g.drawImage(this.menuBackground, 0, 0, 20);
	}

	/**
	 * Each call starts a new thread running run, and the field keeps only the latest one.
	 */
	final void startThread() {
		this.thread = new Thread(this);
		this.thread.start();
	}

	// Maps device key codes to the game's key numbers; -1 when unmapped
	private static int mapKey(int aKey) {
		int mapped = -1;

		// For example -5 maps to 10, -6 to 15, -7 to 16, star to 17 and pound to 18, and -1 and 1
		// both give 11.
		switch (aKey) {
		case -7:
			mapped = 16;
			break;
		case -6:
			mapped = 15;
			break;
		case -5:
			mapped = 10;
			break;
		case -4:
			mapped = 14;
			break;
		case -1:
		case 1:
			mapped = 11;
			break;
		case -2:
			mapped = 12;
			break;
		case -3:
			mapped = 13;
			break;
		// Digit keys map to 0..9.
		case KEY_NUM0:
		case KEY_NUM1:
		case KEY_NUM2:
		case KEY_NUM3:
		case KEY_NUM4:
		case KEY_NUM5:
		case KEY_NUM6:
		case KEY_NUM7:
		case KEY_NUM8:
		case KEY_NUM9:
			// KEY_NUM0..KEY_NUM9 are consecutive codes, so KEY_NUM7 - KEY_NUM0 gives 7.
			mapped = aKey - KEY_NUM0;
			break;
		case KEY_STAR:
			mapped = 17;
			break;
		case KEY_POUND:
			mapped = 18;
		}

		return mapped;
	}

	/**
	 * Sets screen to 0 before requesting a repaint and then to the target. repaint only queues a
	 * request, so the paint that follows normally sees the new value; any paint that runs while
	 * screen is 0 draws nothing.
	 */
	final void setScreen(int aScreen) {
		this.screen = 0;
		repaint();
		this.screen = aScreen;
	}
}
