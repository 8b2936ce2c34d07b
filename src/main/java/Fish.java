/*
 * Models one fish on a 512-unit square field. reset picks a random start and derives weight,
 * value, stamina and time limit from the FishData tables for the fish's type. update dispatches on
 * the game state: in state 6 it calls move on even ticks for a random wander, and in state 8 it
 * calls steer, which keeps the heading move last chose but drags the fish toward (256, 512)
 * whenever it is farther away than the angler's tension. Leaving the field during move passes this
 * fish's index to releaseFish. setActive(false) parks the fish off the field, and setActive(true)
 * runs reset again.
 */
import data.FishData;

public class Fish {

	private byte fishType;
	private byte index;
	private byte direction;
	private byte velocityX = 2;
	private byte velocityY = 2;
	private int x;
	private int y;
	/**
	 * Static, so every Fish shares it; move overwrites it before each use, so it only carries a
	 * value within one call.
	 */
	private static byte turnStep;
	private int value;
	private int stamina;
	private int timeLimit;
	private int weight;

	private FishingScreen game;
	private GameState state;
	private boolean active = true;

	/**
	 * Ten seconds' worth of ticks.
	 */
	public static final int CYCLE_LENGTH = GameState.ticksPerSecond * 10;

	private int cooldown;

	public Fish(FishingScreen game, byte fishType, byte index) {
		this.fishType = fishType;
		this.index = index;
		this.game = game;
		this.state = game.getGameState();
		this.reset();
	}

	private void reset() {
		this.x = GameController.randomInt(512);
		this.y = GameController.randomInt(512);
		// Until the clock passes the cast time, the fish starts on the x = 0 or the y = 0 edge,
		// chosen by whether a randomInt(100) roll is above 50.
		if (this.game.getClockSeconds() <= this.game.getCastTime()) {
			if (GameController.randomInt(100) > 50) {
				this.x = 0;
			} else {
				this.y = 0;
			}
		}

		// Weight falls between the type's minimum and maximum. Value is weight times the type's
		// rate over 5, at least 1; for example, weight 500 at rate 2 gives 200.
		this.weight = GameController.randomInt(
				(FishData.maxWeights[this.fishType] - FishData.minWeights[this.fishType]))
				+ FishData.minWeights[this.fishType];
		this.value = this.weight * FishData.valueRates[this.fishType] / 5;
		if (this.value < 1) {
			this.value = 1;
		}

		// Example: weight 2500 gives stamina 150 and, being in the 1000–3000 band, a time limit of
		// 70. Weights of 100 or less, or above 3000, keep 30.
		this.stamina = 100 + this.weight / 50;
		this.timeLimit = 30;
		if (this.weight <= 3000) {
			if (this.weight > 1000) {
				this.timeLimit += 40;
			} else if (this.weight > 400) {
				this.timeLimit += 25;
			} else if (this.weight > 100) {
				this.timeLimit += 10;
			}
		}

		this.direction = 0;
		System.out.println("fish gen" + this.fishType);
	}

	public void update() {
		if (this.active) {
			// State 6 wanders at half rate; state 8 re-applies the current direction through steer
			// on every tick.
			switch (this.state.getState()) {
			case 6:
				if (this.game.ticks % 2 == 0) {
					this.move();
				}
				break;
			case 8:
				this.steer(this.direction);
			}

		}
	}

	public void move() {
		if (this.active) {
			// turnStep starts as randomInt(5) - 2 and is zeroed unless randomInt(100) rolls 20 or
			// less.
			turnStep = (byte) (GameController.randomInt(5) - 2);
			if (GameController.randomInt(100) > 20) {
				turnStep = 0;
			}

			// The step goes to one axis only, and is dropped if it would push that component past
			// magnitude 5.
			if (GameController.randomInt(100) > 50
					&& FishingScreen.abs(this.velocityX + turnStep) <= 5) {
				this.velocityX += turnStep;
			} else if (FishingScreen.abs(this.velocityY + turnStep) <= 5) {
				this.velocityY += turnStep;
			} else {
				turnStep = 0;
			}

			// Direction indexes steer's table clockwise from 0. A velocityX of zero or less falls
			// to the 5–7 side, so move never picks 0 or 4.
			if (this.velocityX > 0) {
				if (this.velocityY < 0) {
					this.direction = 1;
				} else if (this.velocityY == 0) {
					this.direction = 2;
				} else {
					this.direction = 3;
				}
			} else if (this.velocityY < 0) {
				this.direction = 7;
			} else if (this.velocityY == 0) {
				this.direction = 6;
			} else {
				this.direction = 5;
			}

			this.x += this.velocityX;
			this.y += this.velocityY;
			// Crossing any edge of the 0–512 field releases this fish by its index.
			if (this.x > 512 || this.x < 0 || this.y > 512 || this.y < 0) {
				this.game.releaseFish(this.index);
			}

		}
	}

	public void steer(byte newDirection) {
		// A fish with no stamina neither turns nor moves.
		if (this.stamina > 0) {
			this.direction = newDirection;
			switch (newDirection) {
			case 0:
				this.velocityX = 0;
				this.velocityY = -5;
				break;
			case 1:
				this.velocityX = 4;
				this.velocityY = -4;
				break;
			case 2:
				this.velocityX = 5;
				this.velocityY = 0;
				break;
			case 3:
				this.velocityX = 4;
				this.velocityY = 4;
				break;
			case 4:
				this.velocityX = 0;
				this.velocityY = 5;
				break;
			case 5:
				this.velocityX = -4;
				this.velocityY = 4;
				break;
			case 6:
				this.velocityX = -5;
				this.velocityY = 0;
				break;
			case 7:
				this.velocityX = -4;
				this.velocityY = -4;
			}

			int excess;
			// Beyond the tension, speed away from the column x = 256 and speed toward smaller y
			// each lose one unit before the move.
			if (this.distanceToTarget() > this.game.getAngler().getTension()) {
				if (this.x > 256) {
					if (this.velocityX > 0) {
						--this.velocityX;
					}
				} else if (this.x < 256 && this.velocityX < 0) {
					++this.velocityX;
				}

				if (this.velocityY < 0) {
					++this.velocityY;
				}
			}

			this.x += this.velocityX;
			this.y += this.velocityY;
			if (this.distanceToTarget() > this.game.getAngler().getTension()) {
				// Example: at (300, 200) with tension 300 the distance is about 315, so excess is
				// about 15. Since 15 / 2 is not above 44, x stays and y grows by 15. Left of 256
				// the pull toward 256 skips the halved-excess test.
				excess = this.distanceToTarget() - this.game.getAngler().getTension();
				if (this.x > 256) {
					if (excess / 2 > this.x - 256) {
						if (FishingScreen.abs(this.x - 256) > 15) {
							this.x -= 15;
							excess -= 15;
						} else {
							this.x -= 5;
							excess -= 5;
						}
					}
				} else if (this.x < 256) {
					if (FishingScreen.abs(this.x - 256) > 15) {
						this.x += 15;
						excess -= 15;
					} else {
						this.x += 5;
						excess -= 5;
					}
				}

				if (excess > 0) {
					if (512 - this.y > 15) {
						this.y += 15;
					} else {
						this.y += 5;
					}
				}
			}

			// A side wall pins x and nudges y by velocityY in a random direction that stays
			// inside. The top and bottom edges clamp y to 0 or 511 and nudge x the same way.
			if (this.x > 512) {
				this.x = 512;
				if (GameController.randomInt(2) > 0 && this.y + this.velocityY < 512) {
					this.y += this.velocityY;
				} else if (this.y - this.velocityY >= 0) {
					this.y -= this.velocityY;
				}
			} else if (this.x < 0) {
				this.x = 0;
				if (GameController.randomInt(2) > 0 && this.y + this.velocityY < 512) {
					this.y += this.velocityY;
				} else if (this.y - this.velocityY >= 0) {
					this.y -= this.velocityY;
				}
			}

			if (this.y >= 512) {
				this.y = 511;
				if (GameController.randomInt(2) > 0 && this.x + this.velocityX < 512) {
					this.x += this.velocityX;
				} else if (this.x - this.velocityX >= 0) {
					this.x -= this.velocityX;
				}
			} else if (this.y < 0) {
				this.y = 0;
				if (GameController.randomInt(2) > 0 && this.x + this.velocityX < 512) {
					this.x += this.velocityX;
				} else if (this.x - this.velocityX >= 0) {
					this.x -= this.velocityX;
				}
			}

		}
	}

	public int getValue() {
		return this.value;
	}

	public int getWeight() {
		return this.weight;
	}

	public int getStamina() {
		return this.stamina;
	}

	public void setStamina(int stamina) {
		this.stamina = stamina;
	}

	public int getX() {
		return this.x;
	}

	/**
	 * Clamps to 0–512, so sideways pushes from Hook cannot carry the fish off the field.
	 */
	public void setX(int x) {
		if (x < 0) {
			x = 0;
		} else if (x > 512) {
			x = 512;
		}

		this.x = x;
	}

	public int getY() {
		return this.y;
	}

	public void setY(int y) {
		if (y < 0) {
			y = 0;
		} else if (y > 512) {
			y = 512;
		}

		this.y = y;
	}

	public byte getDirection() {
		return this.direction;
	}

	public int getTimeLimit() {
		return this.timeLimit;
	}

	public int getCooldown() {
		return this.cooldown;
	}

	public void setCooldown(int cooldown) {
		this.cooldown = cooldown;
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * Deactivating parks the fish at (-512, -512); activating rerolls everything through reset.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			this.reset();
		} else {
			this.x = -512;
			this.y = -512;
		}
	}

	public byte getFishType() {
		return this.fishType;
	}

	public byte getSpeed() {
		// Length of the velocity vector; for example, (4, -4) gives fixedSqrt(32).
		return (byte) FishingScreen.fixedSqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
	}

	public byte getVelocityY() {
		return this.velocityY;
	}

	public void setVelocityX(byte velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(byte velocityY) {
		this.velocityY = velocityY;
	}

	public int distanceToTarget() {
		// Distance to (256, 512), the point that tension is measured against.
		return FishingScreen.fixedSqrt((this.x - 256) * (this.x - 256) + (512 - this.y) * (512 - this.y));
	}
}
