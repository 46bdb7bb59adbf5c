import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The Submit and Global Scorecard actions. The score server is the JAD's Score-URL: a POST of
 * "name<TAB>score" submits, a GET answers the ten best, one "name<TAB>score" a line.
 */
final class ScoreHandler implements CommandListener, Runnable
{
	RugbyChallenge_N60 midlet;
	GameController controller;
	// what the message box (screen 5) shows
	String message = "";
	// the body to post, or null to fetch the table
	private String submission;

	ScoreHandler(RugbyChallenge_N60 midlet, GameController controller)
	{
		this.midlet = midlet;
		this.controller = controller;
	}

	/** 2 is Submit: Yes, 4 Global Scorecard: Continue, 5 Submit: No. */
	final void handle(int action)
	{
		switch (action)
		{
		case 2:
			TextBox box = new TextBox("Your name", "", 12, TextField.ANY);
			box.addCommand(new Command("OK", Command.OK, 1));
			box.setCommandListener(this);
			this.midlet.display.setCurrent(box);
			break;
		case 4:
			connect(null);
			break;
		case 5:
			this.controller.showMenu(true);
			break;
		}
	}

	/** OK on the name box: the score goes among the five best, then to the server. */
	public final void commandAction(Command c, Displayable d)
	{
		String name = ((TextBox) d).getString();
		int score = this.controller.game.match.hitCount;
		this.midlet.scores.add(name, score);
		connect(name + "\t" + score);
	}

	// The network is not used on the event thread; the message box shows meanwhile.
	private void connect(String submission)
	{
		this.submission = submission;
		this.message = "Connecting...";
		this.controller.showMessage();
		new Thread(this).start();
	}

	public final void run()
	{
		HttpConnection connection = null;
		try
		{
			connection = (HttpConnection) Connector.open(this.midlet.getAppProperty("Score-URL"));
			if (this.submission != null)
			{
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream out = connection.openOutputStream();
				out.write(this.submission.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("score server answered " + connection.getResponseCode());
			if (this.submission != null)
			{
				this.controller.showTopScore();
			} else
			{
				readTable(connection.openInputStream());
				this.controller.game.setScreen(11);
			}
		} catch (IOException e)
		{
			this.message = "No connection";
		} finally
		{
			try
			{
				if (connection != null)
					connection.close();
			} catch (IOException e)
			{
			}
		}
	}

	private void readTable(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		in.close();
		String body = new String(bytes.toByteArray(), "UTF-8");
		String[][] table = this.midlet.scores.table;
		this.midlet.scores.clearTable();
		int start = 0;
		for (int row = 0; row < 10 && start < body.length(); row++)
		{
			int end = body.indexOf('\n', start);
			if (end < 0)
				end = body.length();
			String line = body.substring(start, end);
			int tab = line.indexOf('\t');
			if (tab >= 0)
			{
				table[row][0] = line.substring(0, tab);
				table[row][1] = line.substring(tab + 1);
			}
			start = end + 1;
		}
	}
}
