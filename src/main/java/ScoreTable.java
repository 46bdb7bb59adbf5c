/** The five best scores of this run, and the rows of the Global Scorecard. */
final class ScoreTable
{
	// best first; "" where there is none yet
	String[] names = { "", "", "", "", "" };
	String[] values = { "", "", "", "", "" };
	// name then score; "" where there is none
	String[][] table = new String[10][2];

	ScoreTable()
	{
		clearTable();
	}

	/** Puts the score where it belongs among the five, below those as good; a lower one drops out. */
	final void add(String name, int score)
	{
		for (int i = 0; i < 5; i++)
		{
			if (this.values[i].length() == 0 || score > Integer.parseInt(this.values[i]))
			{
				for (int j = 4; j > i; j--)
				{
					this.names[j] = this.names[j - 1];
					this.values[j] = this.values[j - 1];
				}
				this.names[i] = name;
				this.values[i] = String.valueOf(score);
				return;
			}
		}
	}

	final void clearTable()
	{
		for (int i = 0; i < 10; i++)
		{
			this.table[i][0] = "";
			this.table[i][1] = "";
		}
	}
}
