/**
 * Runs one kick as a frame-driven state machine. Key 5 or 10 walks `state` from 0 to aim (1),
 * power (2), accuracy (4) and run-up (5), where `launch` turns the three gauges into a velocity
 * and starts flight (3). In flight, position integrates velocity, with wind and gravity added
 * every second frame. `checkCollision` scores the landing and picks `nextState`, which `update`
 * applies once the ball is low or off the sides. `attach` must run before `reset` or any wind
 * change, because wind is drawn through `owner`.
 */
final class Ball
{

	GameController owner;
	int posX = 1408;
	int posY = 2880;
	int velX;
	int velY;
	int state;
	int frame;
	int power;
	int aim;
	int accuracy;
	int wind;
	int hitCount;
	
	boolean hit;
	int lives;
	int nextState;

	Ball()
	{
		hit = false;
		lives = 3;
		resetPhysics();
	}

	final void attach(GameController owner)
	{
		this.owner = owner;
		// randomizeWind needs owner for nextRandom, so the constructor only resets physics.
		randomizeWind();
	}

	final void update()
	{
		frame++;
		switch (state)
		{
		case 1:
			frame %= 28;
			// aim climbs 0..6 and falls back to 0, changing every second frame.
			if (frame >> 1 < 7) {
				aim = (frame >> 1) % 14;
			} else {
				aim = 13 - (frame >> 1) % 14;
			}
			break;

		case 2:
			// The second increment doubles the pace, so power steps through even values up to 37
			// and back.
			frame++;
			frame %= 76;
			// With two increments per call, frame runs 0, 2, ... 74, so the first half maps
			// directly and the second half mirrors back down.
			if (frame < 38) {
				power = frame % 76;
			} else {
				power = 75 - frame % 76;
			}
			break;

		case 3:
			posX += velX;
			posY += velY;
			// Wind and gravity act only on even frames, halving their effect relative to the
			// per-frame position step.
			if ((frame & 1) == 0) {
				velX += wind << 1;
				velY += 16;
			}
			// Collisions are ignored for the first 16 frames so the ball can leave the kicking
			// spot.
			if (frame >= 16) {
				checkCollision();
			}

			break;

		case 4:
			frame++;
			frame %= 26;
			if (frame < 13) {
				accuracy = frame % 26;
			} else {
				accuracy = 25 - frame % 26;
			}
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 99:
		case 100:
			break;
		case 33:
			posX += velX;
			posY += velY;
			if ((frame & 1) == 0) {
				velX += wind << 1;
				velY += 16;
			}
			break;
		}
		// Only a ball in flight ends, after frame 24, once it reaches posY 2320 or leaves the x
		// range -20..196; it then jumps to the state chosen at collision.
		if (((state == 3 || state == 33) && frame > 24) && (posY >= 2320 || posX < -20 || posX > 196)) {
			state = nextState;
		}
	}

	final int getAnimFrame()
	{
		// For flight and result states the sprite advances every 4 frames, e.g. frame 10 gives 2,
		// and holds at 5 from frame 24.
		if (state == 3 || state == 6 || state == 7 || state == 8 || state == 33) {
			if (frame < 24) {
				return frame >> 2;
			}
			return 5;
		}
		return 0;
	}

	public final void onKeyDown(int key)
	{

		switch (key)
		{
		case 4:
		case 13:
			break;

		case 5:
		case 10:
			advanceState();
			break;

		case 14:
		case 6:
			break;

		case 16:
		case 18:
			owner.togglePause();
			break;

		case 3:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 15:
		case 17:
		default:
			break;
		}
	}

	final void launch()
	{
		if (state == 5)
		{
			// For example, power 10, aim 5 and accuracy 8 give velY -132 and velX 132*2/2 +
			// (2<<2) = 140; aim 3 with accuracy 6 gives velX 0.
			velY = -112 - power * 2;
			velX = Math.abs(velY) * (aim - 3) / 2 + ((accuracy - 6) << 2);
			state = 3;
			frame = 0;
			
		}
	}

	public final void onKeyUp(int key)
	{
		switch (key)
		{
		case 4:
		case 6:
		case 13:
		case 14:
			break;

		case 15:
		case 17:
			owner.showMenu(false);
			break;

		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 16:
		case 18:
		default:
			break;
		}
	}

	
	private void randomizeWind()
	{
		int i = owner.nextRandom(20) - 10;
		// i in -10..9 becomes wind -12..-3 or 3..12, so wind is never in -2..2.
		if (i < 0)
			wind = i - 2;
		else
			wind = i + 3;
	}

	private void advanceState()
	{
		switch (state)
		{
		case 0:
			state = 1;
			frame = 0;
			accuracy = 0;
			power = 0;
			break;

		case 1:
			state = 2;
			frame = 0;
			break;

		case 2:
			state = 4;
			frame = 0;
			break;

		case 3:
			break;

		case 4:
			// The ball stays in state 5 until `launch` is called; `launch` ignores calls in any
			// other state.
			owner.startRunUp();
			state = 5;
			frame = 0;
			break;

		case 5:
			break;

		// After a scoring kick, lives, `hitCount` and the `hit` flag are kept, so the next kick
		// continues the same game.
		case 7:
			state = 0;
			resetPhysics();
			randomizeWind();
			owner.game.runUp.count = 0;
			owner.game.whistlePlayed = 0;
			break;

		case 6:
		case 8:
			randomizeWind();
			state = 0;
			resetPhysics();
			owner.game.runUp.count = 0;
			owner.game.whistlePlayed = 0;
			break;

		// End-of-game states hand over to score submission instead of starting another kick.
		case 10:
		case 9:
		case 99:
		case 100:
			owner.submitScore();
			break;

		}
	}

	private void checkCollision()
	{
		// Positions are in 1/16 units, so posX 1000 gives tileX 62, which is zone 1.
		int tileX = posX >> 4;
		int tileY = posY >> 4;
		// zone the ball landed in, -1 when it was already scored
		int zone = -1;
		
		if (!hit)
		{
			if (tileX >= 52)
			{
				if (tileX <= 62)
					zone = 1;
				else
				if (tileX < 117)
					zone = tileY >= 82 ? (tileY <= 87 ? 5 : 4) : 3;
				else if (tileX < 130)
					zone = 2;
				else
					zone = 0;
			}
			else
				zone = 0;
		}
		if (zone == -1)
			return;
		nextState = 6;
		switch (zone)
		{
		default:
			break;

		// Only zone 3 scores. State stays 3, so the ball keeps flying, but `hit` blocks scoring
		// again.
		case 3:
			hitCount++;
			nextState = 7;
			hit = true;
			break;

		case 0:
		case 4:
			hit = true;
			nextState = 8;
			break;

		}
		// Every other zone costs a life and switches to state 33, which flies without collision
		// checks. With no lives left, three or more hits lead to 100, otherwise 10.
		if (zone != 3)
		{
			lives--;
			state = 33;
			if (lives <= 0)
				if (hitCount >= 3)
				{
					frame = 0;
					nextState = 100;
				} else
				{
					frame = 0;
					nextState = 10;
				}
		}
	}

	
	final void reset()
	{
		resetPhysics();
		randomizeWind();
		hitCount = 0;
		hit = false;
		lives = 3;
	}

	
	private void resetPhysics()
	{
		hit = false;
		state = 0;
		posX = 1408;
		posY = 2880;
		frame = 0;
		power = 0;
		aim = 0;
		accuracy = 0;
	}

}
