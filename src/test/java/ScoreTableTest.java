/*
 * Checks that ScoreTable.add keeps five names best first and puts a score below an earlier equal
 * one.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ScoreTableTest
{
	@Test
	public void keepsTheFiveBestBestFirstAndTheEarlierOfEqualScores()
	{
		ScoreTable scores = new ScoreTable();
		scores.add("c", 3);
		scores.add("e", 5);
		assertArrayEquals(new String[] { "e", "c", "", "", "" }, scores.names);
		scores.add("a", 1);
		scores.add("f", 5);
		scores.add("d", 4);
		scores.add("b", 2);
		// "b" pushes "a" off the fifth row, and 0, below all five, is dropped.
		scores.add("z", 0);
		assertArrayEquals(new String[] { "e", "f", "d", "c", "b" }, scores.names);
		assertArrayEquals(new String[] { "5", "5", "4", "3", "2" }, scores.values);
	}
}
