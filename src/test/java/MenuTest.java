/*
 * Checks the main list's items from a fresh MIDlet at the menu: paging the Instructions, About,
 * Top Score, wrapping up to Exit, and switching the sound in Options.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
	Phone phone;
	RugbyCanvas canvas;

	@Before
	public void start() throws Exception
	{
		this.phone = new Phone(8080);
		this.canvas = this.phone.canvas;
		this.phone.toMenu();
	}

	@After
	public void stop()
	{
		this.phone.stop();
	}

	@Test
	public void instructionsPageUpAndDownWithinThreePages()
	{
		this.phone.choose("Instructions");
		assertEquals(7, this.canvas.screen);
		assertEquals("Instructions", this.canvas.header.title);
		this.phone.press(Phone.UP);
		// Up on the first page stays on page 1; '8' and Down page forward, two Downs from page 2
		// stop at page 3 of three, '2' pages back and '5' closes to the menu.
		Phone.await(() -> this.canvas.page == 1);
		this.phone.press('8');
		assertEquals(2, this.canvas.page);
		this.phone.press(Phone.DOWN);
		this.phone.press(Phone.DOWN);
		Phone.await(() -> this.canvas.page == 3);
		assertEquals(3, this.canvas.pageCount);
		this.phone.press('2');
		assertEquals(2, this.canvas.page);
		this.phone.press('5');
		assertEquals(3, this.canvas.screen);
	}

	@Test
	public void aboutThenBack() throws Exception
	{
		this.phone.choose("About");
		assertEquals(7, this.canvas.screen);
		assertEquals("About Fugumobile", this.canvas.header.title);
		this.phone.paint();
		assertEquals(1, this.canvas.pageCount);
		this.phone.press(Phone.FIRE);
		assertEquals(3, this.canvas.screen);
	}

	@Test
	public void topScoreThenBack() throws Exception
	{
		this.phone.choose("Top Score");
		assertEquals(10, this.canvas.screen);
		this.phone.paint();
		this.phone.press(Phone.FIRE);
		assertEquals(3, this.canvas.screen);
	}

	@Test
	public void upFromTheTopWrapsToExitWhichEndsTheMidlet()
	{
		this.phone.press(Phone.UP);
		// Up from item 0 wraps to the last of the seven items: (0 + 7 - 1) % 7 = 6, Exit.
		assertEquals("Exit", this.canvas.menu.items[this.canvas.menu.selected]);
		this.phone.press(Phone.FIRE);
		// Exit must stop both the canvas's repaint loop and the logic loop.
		Phone.await(() -> !this.canvas.running);
		assertFalse(this.canvas.controller.screen.running);
	}

	@Test
	public void optionsSwitchTheSoundOffAndOn()
	{
		this.phone.choose("Options");
		MenuState menu = this.canvas.menu;
		assertFalse(menu.mainMenu);
		assertTrue(menu.soundOn);
		assertEquals("Sound: On", menu.items[0]);
		// Fire on the sound item flips soundOn and relabels item 0 in place; Back restores the
		// main list with New Game first, as no match was left.
		this.phone.press(Phone.FIRE);
		assertFalse(menu.soundOn);
		assertEquals("Sound: Off", menu.items[0]);
		this.phone.press(Phone.FIRE);
		assertTrue(menu.soundOn);
		this.phone.choose("Back");
		assertTrue(menu.mainMenu);
		assertEquals("New Game", menu.items[0]);
	}
}
