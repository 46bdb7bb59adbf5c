/*
 * Drives the real MIDlet through Phone, a fresh one for each test, through loading and intro, a
 * goal and a miss, a pause while the ball moves, the end of a match after three lost lives, and
 * leaving and continuing a match. No score server runs; the port only fills the JAD's Score-URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MatchTest
{
	Phone phone;

	@Before
	public void start() throws Exception
	{
		this.phone = new Phone(8080);
	}

	@After
	public void stop()
	{
		this.phone.stop();
	}

	@Test
	public void loadingThenIntroThenAnyKeyOpensTheMenu()
	{
		RugbyCanvas canvas = this.phone.canvas;
		Phone.await(() -> canvas.screen == 2);
		// The loading bar stops at 20 steps when the intro, screen 2, shows; any key, here '0',
		// then opens the main list.
		assertEquals(20, canvas.loadProgress);
		this.phone.press('0');
		assertEquals(3, canvas.screen);
		assertTrue(canvas.menu.mainMenu);
		assertEquals("New Game", canvas.menu.items[0]);
		assertEquals(0, canvas.menu.selected);
	}

	@Test
	public void aGoalThenAMissThenTheNextKick()
	{
		this.phone.toMenu();
		this.phone.choose("New Game");
		RugbyCanvas canvas = this.phone.canvas;
		assertEquals(4, canvas.screen);
		// Power 37, aim 3, accuracy 6 and wind 3 end in state 7, counted as one goal with all
		// three lives kept; a miss, state 8, costs a life.
		assertEquals(7, this.phone.kick(37, 3, 6, 3));
		assertEquals(1, canvas.match.hitCount);
		assertEquals(3, canvas.match.lives);
		assertEquals(-1, canvas.runUp.count);
		// Fire after a result resets the ball to state 0 and the run-up count from -1 to 0 for the
		// next kick.
		this.phone.press(Phone.FIRE);
		assertEquals(0, canvas.match.state);
		assertEquals(0, canvas.runUp.count);
		assertEquals(8, this.phone.miss());
		assertEquals(1, canvas.match.hitCount);
		assertEquals(2, canvas.match.lives);
	}

	@Test
	public void theBallHoldsStillWhilePaused() throws Exception
	{
		this.phone.toMenu();
		this.phone.choose("New Game");
		Ball ball = this.phone.canvas.match;
		for (int i = 0; i < 4; i++)
			this.phone.press(Phone.FIRE);
		// Four fires start a kick; 3 and 33 are among the states Phone.kick waits through after
		// the run-up.
		Phone.await(() -> ball.state == 3 || ball.state == 33);
		this.phone.press(Phone.RIGHT_SOFT);
		assertTrue(this.phone.canvas.paused);
		int x = ball.posX, y = ball.posY, frame = ball.frame;
		// About five logic steps of 80 ms pass while paused, and none may move the ball or change
		// its frame.
		Thread.sleep(400);
		assertEquals(x, ball.posX);
		assertEquals(y, ball.posY);
		assertEquals(frame, ball.frame);
		this.phone.press(Phone.POUND);
		assertFalse(this.phone.canvas.paused);
		Phone.await(() -> ball.state >= 6);
	}

	@Test
	public void threeLivesLostEndTheMatchWonOnlyWithThreeGoals()
	{
		this.phone.toMenu();
		this.phone.choose("New Game");
		RugbyCanvas canvas = this.phone.canvas;
		assertEquals(8, this.phone.miss());
		this.phone.press(Phone.FIRE);
		assertEquals(8, this.phone.miss());
		this.phone.press(Phone.FIRE);
		// The third miss ends in state 10 rather than 8, with no lives left; fire then opens the
		// Submit screen, 8.
		assertEquals(10, this.phone.miss());
		assertEquals(0, canvas.match.lives);
		this.phone.press(Phone.FIRE);
		assertEquals(8, canvas.screen);
		assertEquals("Submit", canvas.header.title);

		this.phone.press(Phone.RIGHT_SOFT);
		// The same final miss ends in state 100 when the match already holds three goals.
		assertEquals(100, this.phone.gameOver(3));
	}

	@Test
	public void leaveTheMatchAndContinueIt()
	{
		this.phone.toMenu();
		this.phone.choose("New Game");
		RugbyCanvas canvas = this.phone.canvas;
		this.phone.press(Phone.FIRE);
		this.phone.press(Phone.LEFT_SOFT);
		assertEquals(3, canvas.screen);
		assertEquals("Continue", canvas.menu.items[0]);
		assertEquals(0, canvas.menu.selected);
		this.phone.choose("Continue");
		assertEquals(4, canvas.screen);
		// Continue returns to the match as it was left, one fire press on and no life lost.
		assertEquals(1, canvas.match.state);
		assertEquals(3, canvas.match.lives);
	}
}
