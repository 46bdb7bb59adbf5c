public final class Ticker
{
	GameController controller;
	int phase;
	int count;
	int frameCounter;
	
	Ticker()
	{
		frameCounter = 0;
		count = 0;
		phase = 0;
	}

	
	/**
	 * Phase 1 fires kick once when count reaches 5, then parks at phase 0 with count -1.
	 */
	final void tick()
	{
		frameCounter++;
		switch (phase)
		{
			
		case 1:

			// counts up on every second frame and fires the round once it reaches 5
			if ((frameCounter & 1) == 0)
			{
				if (count < 5)
				{
					count++;
					if (count == 5)
					{
						controller.kick();
					}
				} else
				{
					count = -1;
					phase = 0;
				}
			}
			break;
		case 0:
		default:
			
			
			break;
		}
	}

	
	final void start()
	{
		// Ignored while counting, so repeated calls don't restart it; a later run counts from -1,
		// taking six steps.
		if (phase == 0)
		{
			phase = 1;
		}
	}

}
