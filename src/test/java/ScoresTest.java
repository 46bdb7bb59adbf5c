/*
 * Exercises the score actions against stubs/ScoreServer.java, run in its own JVM on a free
 * loopback port: Yes with a name, No, fetching the Global Scorecard, and a port nothing listens
 * on. Each test starts its Phone after the server is up, and stop ends the MIDlet's loops and the
 * server process.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.Socket;
import java.nio.file.Path;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Test;

/** Submit, No, the Global Scorecard and an unreachable server, with the stand-in score server. */
public class ScoresTest
{
	int port;
	Process server;
	Phone phone;

	/** Starts stubs/ScoreServer.java as the README does, on a free loopback port. */
	void startServer() throws Exception
	{
		// Runs the source file with the test JVM's own java launcher, then polls until a socket
		// connects, within Phone.await's 10 seconds.
		this.server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/ScoreServer.java", String.valueOf(this.port)).start();
		Phone.await(() -> {
			try (Socket socket = new Socket("localhost", this.port))
			{
				return true;
			} catch (Exception e)
			{
				return false;
			}
		});
	}

	String serverScores() throws Exception
	{
		// A plain GET, returning the server's best-first listing that the MIDlet also reads.
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(url()).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	URI url()
	{
		return URI.create("http://localhost:" + this.port + "/scores");
	}

	@After
	public void stop()
	{
		this.phone.stop();
		// Tests that start no server leave it null.
		if (this.server != null)
			this.server.destroy();
	}

	@Test
	public void yesAsksTheNameThenTopScoreAndTheServerHoldTheScore() throws Exception
	{
		this.port = Phone.freePort();
		startServer();
		this.phone = new Phone(this.port);
		this.phone.toMenu();
		this.phone.gameOver(2);
		// gameOver(2) leaves the Submit screen up with two goals; the star key opens the name box.
		this.phone.press(Phone.STAR);
		Phone.await(() -> this.phone.midlet.display.getCurrent() instanceof TextBox);
		((TextBox) this.phone.midlet.display.getCurrent()).setString("Ann");
		// OK on the box adds Ann to the local five and posts "Ann\t2"; Top Score, screen 10, shows
		// once the server answers 200.
		this.phone.command();
		Phone.await(() -> this.phone.canvas.screen == 10);
		assertEquals("Ann", this.phone.midlet.scores.names[0]);
		assertEquals("2", this.phone.midlet.scores.values[0]);
		assertEquals("", this.phone.midlet.scores.names[1]);
		assertEquals("Ann\t2\n", serverScores());
		this.phone.paint();
	}

	@Test
	public void noGoesBackToTheMenu() throws Exception
	{
		// No never connects, so a free port with nothing on it is enough.
		this.phone = new Phone(Phone.freePort());
		this.phone.toMenu();
		this.phone.gameOver(0);
		this.phone.press(Phone.POUND);
		assertEquals(3, this.phone.canvas.screen);
		assertEquals("New Game", this.phone.canvas.menu.items[0]);
	}

	@Test
	public void theGlobalScorecardShowsTheServersBestFirst() throws Exception
	{
		this.port = Phone.freePort();
		startServer();
		HttpClient client = HttpClient.newHttpClient();
		// Two scores are posted straight to the server before the MIDlet starts, so the GET must
		// put 5 before 3.
		for (String body : new String[] { "Ann\t3", "Bob\t5" })
			client.send(HttpRequest.newBuilder(url()).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
					HttpResponse.BodyHandlers.ofString());
		this.phone = new Phone(this.port);
		this.phone.toMenu();
		this.phone.choose("Global Scorecard");
		assertEquals(9, this.phone.canvas.screen);
		// On screen 9 the right soft key goes back to the menu; the left soft key fetches, and
		// screen 11 shows once readTable has filled the rows.
		this.phone.press(Phone.RIGHT_SOFT);
		assertEquals(3, this.phone.canvas.screen);
		this.phone.choose("Global Scorecard");
		this.phone.press(Phone.LEFT_SOFT);
		Phone.await(() -> this.phone.canvas.screen == 11);
		String[][] table = this.phone.midlet.scores.table;
		assertArrayEquals(new String[] { "Bob", "5" }, table[0]);
		assertArrayEquals(new String[] { "Ann", "3" }, table[1]);
		// Rows past the answer's lines keep the "" that clearTable set.
		assertArrayEquals(new String[] { "", "" }, table[2]);
		this.phone.paint();
		this.phone.press(Phone.FIRE);
		assertEquals(3, this.phone.canvas.screen);
	}

	@Test
	public void anUnreachableServerIsToldThenAKeyGoesBackToTheMenu() throws Exception
	{
		// freePort's socket is already closed, so the fetch fails with IOException and the message
		// box reads "No connection".
		this.phone = new Phone(Phone.freePort());
		this.phone.toMenu();
		this.phone.choose("Global Scorecard");
		this.phone.press(Phone.STAR);
		Phone.await(() -> this.phone.midlet.handler.message.equals("No connection"));
		// The message box is screen 5; fire returns to the menu.
		assertEquals(5, this.phone.canvas.screen);
		this.phone.press(Phone.FIRE);
		assertEquals(3, this.phone.canvas.screen);
	}
}
