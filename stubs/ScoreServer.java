import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's score server, which can't be had: a plain JDK HTTP server on the
 * loopback port it is given (java stubs/ScoreServer.java 8080). It keeps in memory what is
 * posted, one "name<TAB>score" a request, and answers GET with the ten best, best first, one
 * "name<TAB>score" a line.
 */
public final class ScoreServer
{
	public static void main(String[] args) throws IOException
	{
		List<String[]> scores = new ArrayList<>();
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			try (exchange)
			{
				if (exchange.getRequestMethod().equals("POST"))
					post(scores, exchange);
				else
					answer(exchange, 200, best(scores));
			}
		});
		server.start();
	}

	private static void post(List<String[]> scores, HttpExchange exchange) throws IOException
	{
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		int tab = body.indexOf('\t');
		try
		{
			String[] entry = { body.substring(0, tab), String.valueOf(Integer.parseInt(body.substring(tab + 1))) };
			scores.add(entry);
			answer(exchange, 200, "");
		} catch (RuntimeException e)
		{
			answer(exchange, 400, "expected name<TAB>score\n");
		}
	}

	private static String best(List<String[]> scores)
	{
		List<String[]> sorted = new ArrayList<>(scores);
		sorted.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		StringBuilder out = new StringBuilder();
		for (String[] entry : sorted.subList(0, Math.min(10, sorted.size())))
			out.append(entry[0]).append('\t').append(entry[1]).append('\n');
		return out.toString();
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
