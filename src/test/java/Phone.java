import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The real MIDlet started in MicroEmulator in the test's JVM, driven with the phone's key codes. */
final class Phone
{
	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;

	final RugbyChallenge_N60 midlet;
	final RugbyCanvas canvas;

	/** Starts the MIDlet with the built JAD, its Score-URL pointed at the given port. */
	Phone(int scorePort) throws Exception
	{
		Path jad = Files.createTempFile("rugby", ".jad");
		Files.writeString(jad, Files.readString(Path.of("target/RugbyChallenge.jad"))
				.replace("localhost:8080", "localhost:" + scorePort));
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"RugbyChallenge_N60", "--propertiesjad", jad.toString() });
		this.midlet = (RugbyChallenge_N60) MIDletBridge.getCurrentMIDlet();
		await(() -> this.midlet.display.getCurrent() != null);
		this.canvas = (RugbyCanvas) this.midlet.display.getCurrent();
	}

	static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	static void await(BooleanSupplier condition)
	{
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();)
		{
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try
			{
				Thread.sleep(10);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	void press(int key)
	{
		this.canvas.keyPressed(key);
		this.canvas.keyReleased(key);
	}

	void toMenu()
	{
		await(() -> this.canvas.screen == 2);
		press(FIRE);
	}

	void choose(String item)
	{
		for (int i = 0; !this.canvas.menu.items[this.canvas.menu.selected].equals(item); i++)
		{
			if (i > 8)
				fail("no item " + item);
			press(DOWN);
		}
		press(FIRE);
	}

	/** One kick with the given power, aim, accuracy and wind; returns the result state. */
	int kick(int power, int aim, int accuracy, int wind)
	{
		Ball ball = this.canvas.match;
		assertEquals(0, ball.state);
		press(FIRE);
		press(FIRE);
		press(FIRE);
		press(FIRE);
		// the run-up takes ten steps of the loop, so the kick can still be set up here
		assertEquals(5, ball.state);
		ball.power = power;
		ball.aim = aim;
		ball.accuracy = accuracy;
		ball.wind = wind;
		await(() -> ball.state != 5 && ball.state != 3 && ball.state != 33);
		return ball.state;
	}

	int miss()
	{
		return kick(0, 0, 0, 3);
	}

	/**
	 * From the menu, a new match on its last life with the given score, missed; then fire: the
	 * Submit screen. Returns the state the miss ended in.
	 */
	int gameOver(int hits)
	{
		choose("New Game");
		this.canvas.match.lives = 1;
		this.canvas.match.hitCount = hits;
		int state = miss();
		press(FIRE);
		assertEquals(8, this.canvas.screen);
		return state;
	}

	/**
	 * Paints the current screen as the phone does; throws where drawing fails. The canvas's own
	 * repaints stop meanwhile, as the two would share its text renderer.
	 */
	void paint() throws Exception
	{
		this.canvas.running = false;
		this.canvas.thread.join();
		Thread.sleep(200);
		this.canvas.paint(Image.createImage(176, 208).getGraphics());
		this.canvas.running = true;
		this.canvas.startThread();
	}

	/** Chooses the current screen's first command, as its soft key does. */
	void command() throws Exception
	{
		Displayable current = this.midlet.display.getCurrent();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command first = (Command) ((Vector<?>) commands.invoke(current)).elementAt(0);
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(first, current);
	}

	void stop()
	{
		this.canvas.running = false;
		this.canvas.controller.screen.running = false;
	}
}
