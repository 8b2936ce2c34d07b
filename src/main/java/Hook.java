/*
 * Drives the rod and line. The key callbacks only set held and release flags, and update turns
 * those flags into movement before choosing a sprite pose. In state 6 the side keys move the hook
 * itself and the reel key advances hookY. In state 8 the hook copies the active fish's position,
 * the side keys push that fish, and the reel keys change tension and limit, from which
 * syncFromFish rebuilds force. distance, from the hook to (256, 512), is compared with tension to
 * shake the rod, change force and vibrate. draw uses what update left behind to render the intro,
 * target rings, line, sprites, text and power bar on a 176 by 208 canvas.
 */
import javax.microedition.lcdui.Canvas;

public class Hook {
	private int tension;
	/**
	 * fixedSqrt of 2 × 512², the diagonal of the 512-unit field, about 724; tension never rises
	 * above it.
	 */
	private static final int MAX_TENSION = FishingScreen.fixedSqrt(524288); // 2^19
	private int hookX;
	private int hookY;
	private int distance;
	private FishingScreen game;
	private GameState state;
	private Fish fish;
	private int force;
	/**
	 * force is baseForce + limit (±4), rebuilt in syncFromFish; limit stays within 0–100 through
	 * the reel keys.
	 */
	private int baseForce = 50;
	private int limit = 50;
	private int phase = 0;
	private int frame;
	private int offset = 0;
	private byte swingDirection;
	/**
	 * Cycles through SPRITE_TABLE rows 5–7 and is drawn after row 0 in drawHook; pose selects rows
	 * 1–4.
	 */
	private byte spriteIndex = 7;
	private byte pose;
	private boolean flipped;

	/**
	 * onKeyPressed sets the held flags. onKeyReleased sets the event flags, and the next
	 * updateCast or updateReel clears them together with the held flags.
	 */
	private boolean leftHeld = false;
	private boolean rightHeld = false;
	private boolean released = false;
	private boolean reeling = false;
	public boolean leftEvent = false;
	public boolean rightEvent = false;
	public boolean reelEnd = false;
	public boolean reelStart = false;
	public int leftCount = 0;
	public int rightCount = 0;
	public int idleCount = 0;
	public int reelCount = 0;

	private boolean enabled = true;

	/**
	 * cooldown drops by one per update and stops at -1. Pose choices read it, so the value 3 set
	 * on input keeps the swing poses showing for a few ticks.
	 */
	private byte cooldownMax = 10; // frames for swing to rest
	private byte cooldown = cooldownMax;
	/**
	 * Counts up to 40 in state 6; draw shows only drawIntro while it is below 20.
	 */
	private int introFrame;

	// each row: source x, source y, width, height, anchor x, anchor y
	private static final short[][] SPRITE_TABLE = {
			{ 0, 140, 38, 32, 20, 32 },
			{ 0, 0, 13, 140, 7, 140 },
			{ 13, 0, 26, 138, 20, 138 },
			{ 39, 0, 38, 124, 32, 124 },
			{ 77, 15, 47, 109, 42, 105 },
			{ 38, 141, 13, 26, -17, 31 },
			{ 51, 141, 11, 11, -17, 31 },
			{ 61, 135, 14, 19, -17, 37 }
	};

	private BitmapFont font;

	public Hook(FishingScreen game) {
		this.game = game;
		this.state = game.getGameState();
		this.font = new BitmapFont((short) 2, GameState.titleFontChars, (byte) 10, GameState.titleFontWidths);
		this.distance = 512;
		this.hookX = 266;
		this.hookY = 0;
		this.tension = 512;
		this.force = 100;
		this.introFrame = 0;
	}

	public void update() {
		this.flipped = false;
		// Measured before input is applied, and before syncFromFish moves the hook in state 8, so
		// it reflects the previous position.
		this.distance = FishingScreen
				.fixedSqrt((256 - this.hookX) * (256 - this.hookX) + (512 - this.hookY) * (512 - this.hookY));
		switch (this.state.getState()) {
			case 6:
				// Cleared before updateCast, so only a key acted on this tick sets it.
				this.swingDirection = 0;
				this.updateCast();
				if (this.introFrame < 40) {
					this.introFrame++;
				}
				break;
			case 8:
				this.syncFromFish();
				this.updateReel();
		}

		switch (this.state.getState()) {
			case 6:
				this.flipped = false;
				// Advances the reel sprite every fourth frame while the reel key is acted on,
				// wrapping 7 back to 5.
				if (this.reeling
						&& (!this.reelStart || this.reelStart && this.reelCount == 0) && this.frame % 4 == 0) {
					++this.spriteIndex;
					if (this.spriteIndex > 7) {
						this.spriteIndex = 5;
					}
				}

				// A cooldown of 0 or more marks recent input; once it reaches -1 the rod returns
				// to pose 1.
				if (this.swingDirection == 1) {
					if (this.cooldown >= 0) {
						this.pose = 3;
					} else {
						this.pose = 2;
						this.flipped = true;
					}
				} else if (this.swingDirection == 2) {
					if (this.cooldown >= 0) {
						this.pose = 3;
						this.flipped = true;
					} else {
						this.pose = 2;
					}
				} else if (this.cooldown >= 0) {
					this.pose = 2;
				} else {
					this.pose = 1;
				}
				break;
			case 7:
				// Frame modulo 8 gives the shake: 0 and 4 give -2, 2 and 6 give +2, odd frames
				// give 0.
				if (this.frame % 8 != 0 && this.frame % 8 != 4) {
					if (this.frame % 8 != 2 && this.frame % 8 != 6) {
						this.offset = 0;
					} else {
						this.offset = 2;
					}
				} else {
					this.offset = -2;
				}
				break;
			case 8:
				this.flipped = false;
				// Hook x is scaled to the 176-wide canvas and compared with 88 + offset ± 15. For
				// example, hookX 400 maps to 137, which is past 103, so swingDirection becomes 1.
				if (this.hookX * 176 / 512 >= 88 + this.offset + 15) {
					this.swingDirection = 1;
				} else if (this.hookX * 176 / 512 <= 88 + this.offset - 15) {
					this.swingDirection = 2;
				} else {
					this.swingDirection = 0;
				}

				if (this.swingDirection == 1) {
					this.flipped = true;
					if (this.cooldown >= 2) {
						this.pose = 4;
					} else if (this.cooldown >= 1) {
						this.pose = 3;
					} else {
						this.pose = 2;
					}
				} else if (this.swingDirection == 2) {
					if (this.cooldown >= 2) {
						this.pose = 4;
					} else if (this.cooldown >= 1) {
						this.pose = 3;
					} else {
						this.pose = 2;
					}
				} else if (this.cooldown >= 2) {
					this.pose = 4;
				} else if (this.cooldown >= 1) {
					// When centered, a held side key shows pose 3, flipped only for the left key,
					// using the same held-or-tapped test as updateCast.
					if (!this.leftHeld && !this.rightHeld) {
						this.pose = 2;
					} else {
						this.pose = 3;
					}

					if (this.leftHeld
							&& (!this.leftEvent || this.leftEvent && this.leftCount == 0)) {
						this.flipped = true;
					}
				} else {
					this.pose = 1;
				}

				// The shake runs only while the line is longer than the tension.
				if (this.distance > this.tension) {
					if (this.frame % 8 != 0 && this.frame % 8 != 4) {
						if (this.frame % 8 != 2 && this.frame % 8 != 6) {
							this.offset = 0;
						} else {
							this.offset = 2;
						}
					} else {
						this.offset = -2;
					}
				}
		}

		// 3600 is a multiple of 20, 8 and 4, so wrapping keeps every modulo test used here in
		// phase.
		++this.frame;
		if (this.frame >= 3600) {
			this.frame -= 3600;
		}

		// Decremented last, so a cooldown of 3 set during this update is still read as 3 by the
		// pose logic above.
		if (this.cooldown >= 0) {
			--this.cooldown;
		}

	}

	private void updateCast() {
		// Moves 6 per tick while held. The leftCount == 0 clause still moves once for a key
		// released before its first tick, so a quick tap registers.
		if (this.leftHeld && (!this.leftEvent || this.leftEvent && this.leftCount == 0)) {
			this.hookX -= 6;
			++this.leftCount;
			this.swingDirection = 2;
			this.cooldown = 3;
			this.offset = -44;
		}

		if (this.rightHeld && (!this.rightEvent || this.rightEvent && this.rightCount == 0)) {
			this.hookX += 6;
			++this.rightCount;
			this.swingDirection = 1;
			this.cooldown = 3;
			this.offset = 44;
		}

		// Releasing either side key clears both directions and the swing offset.
		if (this.leftEvent || this.rightEvent) {
			this.leftCount = 0;
			this.rightCount = 0;
			this.leftEvent = false;
			this.leftHeld = false;
			this.rightEvent = false;
			this.rightHeld = false;
			this.offset = 0;
			this.swingDirection = 0;
		}

		// Same held-or-tapped rule: hookY grows by 6 per tick of reeling.
		if (this.reeling && (!this.reelStart || this.reelStart && this.reelCount == 0)) {
			this.hookY += 6;
			++this.reelCount;
			this.cooldown = 3;
		}

		if (this.reelEnd || this.reelStart) {
			this.idleCount = 0;
			this.reelCount = 0;
			this.reelEnd = false;
			this.released = false;
			this.reelStart = false;
			this.reeling = false;
		}

		if (this.hookX < 0) {
			this.hookX = 0;
		} else if (this.hookX > 512) {
			this.hookX = 512;
		}

	}

	private void updateReel() {
		// The side keys shift the fish by 2, and the hook follows it on the next syncFromFish.
		if (this.leftHeld && (!this.leftEvent || this.leftEvent && this.leftCount == 0)) {
			this.fish.setX(this.fish.getX() - 2);
			++this.leftCount;
			this.swingDirection = 2;
			this.cooldown = 3;
			this.offset = -29;
		}

		if (this.rightHeld && (!this.rightEvent || this.rightEvent && this.rightCount == 0)) {
			this.fish.setX(this.fish.getX() + 2);
			++this.rightCount;
			this.swingDirection = 1;
			this.cooldown = 3;
			this.offset = 29;
		}

		if (this.leftEvent || this.rightEvent) {
			this.leftCount = 0;
			this.rightCount = 0;
			this.leftEvent = false;
			this.leftHeld = false;
			this.rightEvent = false;
			this.rightHeld = false;
			this.offset = 0;
			this.swingDirection = 0;
		}

		if (this.fish.getX() < 0) {
			this.fish.setX(0);
		} else if (this.fish.getX() > 512) {
			this.fish.setX(512);
		}

		if (this.reeling && this.reelStart && this.reelCount == 0) {
			this.reelCount = 0;
		}

		if (this.released && this.reelEnd && this.idleCount == 0) {
			this.idleCount = 0;
		}

		if (this.reelEnd || this.reelStart) {
			this.idleCount = 0;
			this.reelCount = 0;
			this.reelEnd = false;
			this.released = false;
			this.reelStart = false;
			this.reeling = false;
		}

	}

	private void syncFromFish() {
		// Read on every update, so the hook tracks whichever fish the game currently reports as
		// active.
		this.fish = this.game.getActiveFish();
		this.hookX = this.fish.getX();
		this.hookY = this.fish.getY();
		byte sizeClass;
		// Weight bands: below 400 gives 0, below 1000 gives 1, below 3000 gives 2, otherwise 3.
		if (this.fish.getWeight() < 400) {
			sizeClass = 0;
		} else {
			sizeClass = (byte) (this.fish.getWeight() < 1000 ? 1
					: (this.fish.getWeight() < 3000 ? 2 : 3));
		}

		// Parsed as (frame % ticksPerSecond) / 3 == 0, so force is recomputed only on frames whose
		// remainder is 0, 1 or 2.
		if (this.frame % GameState.ticksPerSecond / 3 == 0) {
			if (this.fish.getStamina() <= 0) {
				// A fish out of stamina lets baseForce fall by 5. A fish within tension raises it
				// by sizeClass + 1 + (speed - 2) + randomInt(4). Otherwise it falls by 2, and it
				// never goes below 0.
				this.baseForce -= 5;
			} else if (this.tension >= this.distance) {
				this.baseForce += (byte) (sizeClass + 1 + (this.fish.getSpeed() - 2) + GameController
						.randomInt(4));
			} else {
				this.baseForce -= 2;
			}

			if (this.baseForce < 0) {
				this.baseForce = 0;
			}

			// Example: baseForce 50, limit 50, tension 300 and distance 320 give force 104;
			// tension 320 against distance 300 gives 96.
			this.force = this.baseForce + this.limit;
			if (this.tension > this.distance + 10) {
				this.force -= 4;
			} else if (this.tension < this.distance - 10) {
				this.force += 4;
			}
		}

		// Vibrates while the fish has negative velocityY and the line is longer than the tension.
		if (this.fish.getVelocityY() < 0 && this.tension < this.distance
				&& SoundManager.isVibrationEnabled()) {
			SoundManager.vibrate();
		}

	}

	public void draw(GraphicsHelper g) {
		byte stateCode = this.state.getState();
		// During the first 20 intro frames of state 6, the intro is drawn alone, without rings or
		// text.
		if (this.introFrame < 20 && stateCode == 6) {
			this.drawIntro(g);
		} else {
			if (stateCode != 9) {
				// The radius grows as the hook nears (256, 512): distance 512 gives 10, 256 gives
				// 35, and 0 gives 60.
				int radius = 50 * (512 - this.distance) / 512 + 10;
				// Over each 20 frames the ring pulses: full size for 0–3 and 16–19, two thirds for
				// 4–7 and 12–15, half for 8–11. The inner ring appears only in 0–3.
				if (this.frame % 20 >= 4) {
					if (this.frame % 20 < 8) {
						radius = 2 * radius / 3;
					} else if (this.frame % 20 < 12) {
						radius /= 2;
					} else if (this.frame % 20 < 16) {
						radius = 2 * radius / 3;
					}
				}

				int left;
				// In state 8 the ring follows hookX; otherwise it stays centered at screen x 88.
				if (stateCode == 8) {
					left = (this.hookX - radius) * 176 / 512;
				} else {
					left = 88 - radius * 176 / 512;
				}

				g.setColor(14016485);
				// Field y is halved into the lower half of the 208-high canvas: hookY 0 maps to
				// 104 and 512 maps to 208.
				g.drawRoundRect(left,
						(this.hookY - radius / 2) * 208 / 512 / 2 + 104,
						radius * 2 * 176 / 512,
						radius * 208 / 512,
						radius * 2 * 176 / 512,
						radius * 208 / 512);
				int halfRadius = radius / 2;
				if (this.frame % 20 < 4) {
					int innerRadius = 3 * halfRadius / 4;
					int innerLeft;
					if (stateCode == 8) {
						innerLeft = (this.hookX - innerRadius) * 176 / 512;
					} else {
						innerLeft = 88 - innerRadius * 176 / 512;
					}

					g.setColor(14016485);
					g.drawRoundRect(innerLeft,
							(this.hookY - innerRadius / 2) * 208 / 512 / 2 + 104,
							innerRadius * 2 * 176 / 512,
							innerRadius * 208 / 512,
							innerRadius * 2 * 176 / 512,
							innerRadius * 208 / 512);
				}
			}

			this.drawHook(g);
			String text;
			String line;
			if (this.state.getState() == 8) {
				// Remaining time is the fish's time limit minus the seconds elapsed since the
				// cast.
				line = "TIMER " + (this.game.getActiveFish().getTimeLimit()
						- (this.game.getClockSeconds() - this.game.getCastTime()));
				System.out.println("word print start");
				this.font.drawString(g, 10, 69 - this.font.getHeight() * 2, line);
				System.out.println("word print1");
			}

			// Pads with leading spaces to four characters, so 35 becomes "  35CM".
			for (text = Integer.toString(this.distance); text.length() < 4; text = " " + text) {
			}

			line = text + "CM";
			System.out.println("word print2");
			this.font.drawString(g, 10, 69, "DISTANCE");
			this.font.drawString(g, 10, 69 + this.font.getHeight(), line);
			if (stateCode == 8 || stateCode == 9) {
				this.drawPowerBar(g);
			}

			System.out.println("word print3");
		}
	}

	private void drawIntro(GraphicsHelper g) {
		// Slide offsets shrink linearly to 0 at frame 6. At frame 0, slideX is 67 and slideY is
		// -39; at frame 3 they are 33 and -19.
		int slideX = (87 - this.SPRITE_TABLE[2][4]) * (6 - this.introFrame) / 6;
		int slideY = -(208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[2][5] + 1)
				* (6 - this.introFrame) / 6;
		if (this.introFrame > 6) {
			g.drawImageClipped(22, 88 - this.SPRITE_TABLE[0][4] + this.offset,
					208 - this.SPRITE_TABLE[0][5],
					this.SPRITE_TABLE[0][2],
					this.SPRITE_TABLE[0][3],
					-this.SPRITE_TABLE[0][0],
					-this.SPRITE_TABLE[0][1]);
		}

		g.setClip(0, 0, 176, 208);
		if (this.introFrame < 20) {
			int size;
			// From frame 9 a ring of size 10 + (frame % 10) × 2 is drawn at the hook: 28 at frame
			// 9, 10 at frame 10.
			if (this.introFrame > 8) {
				size = 10 + this.introFrame % 10 * 2;
				g.setColor(14016485);
				g.drawRoundRect((this.hookX - size) * 176 / 512,
						(this.hookY - size / 2) * 208 / 512 / 2 + 104,
						size * 2 * 176 / 512,
						size * 208 / 512,
						size * 2 * 176 / 512,
						size * 208 / 512);
			}

			// Frames 0–3 use pose 4, frames 4–7 use pose 2, frames 8–11 draw pose 2 through
			// tileImage, and later frames use pose 1.
			if (this.introFrame < 4) {
				this.pose = 4;
				g.drawImageClipped(22, 88 - this.SPRITE_TABLE[this.pose][4] - slideX,
						208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][5] + 1 - slideY,
						this.SPRITE_TABLE[this.pose][2],
						this.SPRITE_TABLE[this.pose][3],
						-this.SPRITE_TABLE[this.pose][0],
						-this.SPRITE_TABLE[this.pose][1]);
				g.drawImageClipped(22, 88 - this.SPRITE_TABLE[0][4] + this.offset - slideX,
						208 - this.SPRITE_TABLE[0][5] - slideY,
						this.SPRITE_TABLE[0][2],
						this.SPRITE_TABLE[0][3],
						-this.SPRITE_TABLE[0][0],
						-this.SPRITE_TABLE[0][1]);
			} else if (this.introFrame < 8) {
				this.pose = 2;
				g.drawImageClipped(22, 88 - this.SPRITE_TABLE[this.pose][4] - slideX,
						208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][5] + 1 - slideY,
						this.SPRITE_TABLE[this.pose][2],
						this.SPRITE_TABLE[this.pose][3],
						-this.SPRITE_TABLE[this.pose][0],
						-this.SPRITE_TABLE[this.pose][1]);
				g.drawImageClipped(22, 88 - this.SPRITE_TABLE[0][4] + this.offset - slideX,
						208 - this.SPRITE_TABLE[0][5] - slideY,
						this.SPRITE_TABLE[0][2],
						this.SPRITE_TABLE[0][3],
						-this.SPRITE_TABLE[0][0],
						-this.SPRITE_TABLE[0][1]);
			} else if (this.introFrame < 12) {
				this.pose = 2;
				g.tileImage(22, 87 - (this.SPRITE_TABLE[this.pose][2] - this.SPRITE_TABLE[this.pose][4]) + this.offset, 208
						- this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][5], this.SPRITE_TABLE[this.pose][2],
						this.SPRITE_TABLE[this.pose][3], -this.SPRITE_TABLE[this.pose][0],
						-this.SPRITE_TABLE[this.pose][1], 0);
			} else {
				this.pose = 1;
				g.drawImageClipped(22, 88 - this.SPRITE_TABLE[this.pose][4] + this.offset,
						208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][3],
						this.SPRITE_TABLE[this.pose][2],
						this.SPRITE_TABLE[this.pose][3],
						-this.SPRITE_TABLE[this.pose][0],
						-this.SPRITE_TABLE[this.pose][1]);
			}
		}

	}

	private void drawHook(GraphicsHelper g) {
		g.setColor(10399114);
		// Pose 1 draws no line. Otherwise the line runs from the pose's anchor, mirrored when
		// flipped, to the hook in state 8 or to screen x 88 in other states.
		if (this.pose != 1) {
			if (this.state.getState() == 8) {
				if (this.flipped) {
					g.drawLine(88 - -this.SPRITE_TABLE[this.pose][4] + this.offset,
							208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][5],
							this.hookX * 176 / 512,
							this.hookY * 208 / 2 / 512 + 104);
				} else {
					g.drawLine(87 - this.SPRITE_TABLE[this.pose][4] + this.offset,
							208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][5],
							this.hookX * 176 / 512,
							this.hookY * 208 / 512 / 2 + 104);
				}
			} else if (this.flipped) {
				g.drawLine(88 - -this.SPRITE_TABLE[this.pose][4] + this.offset,
						208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][5],
						88,
						this.hookY * 208 / 2 / 512 + 104);
			} else {
				g.drawLine(87 - this.SPRITE_TABLE[this.pose][4] + this.offset,
						208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][5],
						88,
						this.hookY * 208 / 512 / 2 + 104);
			}
		}

		// Flipped poses go through tileImage at x 88 - (width - anchorX), the mirror of the usual
		// 88 - anchorX.
		if (this.flipped) {
			g.tileImage(22, 88 - (this.SPRITE_TABLE[this.pose][2] - this.SPRITE_TABLE[this.pose][4]) + this.offset, 208
					- this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][3], this.SPRITE_TABLE[this.pose][2],
					this.SPRITE_TABLE[this.pose][3], -this.SPRITE_TABLE[this.pose][0],
					-this.SPRITE_TABLE[this.pose][1], 0);
		} else {
			g.drawImageClipped(22, 88 - this.SPRITE_TABLE[this.pose][4] + this.offset,
					208 - this.SPRITE_TABLE[0][3] - this.SPRITE_TABLE[this.pose][3] + 1,
					this.SPRITE_TABLE[this.pose][2],
					this.SPRITE_TABLE[this.pose][3],
					-this.SPRITE_TABLE[this.pose][0],
					-this.SPRITE_TABLE[this.pose][1]);
		}

		// Row 0 and the current spriteIndex row are drawn over the pose at fixed anchors, shifted
		// only by offset.
		g.drawImageClipped(22, 88 - this.SPRITE_TABLE[0][4] + this.offset,
				208 - this.SPRITE_TABLE[0][5],
				this.SPRITE_TABLE[0][2],
				this.SPRITE_TABLE[0][3],
				-this.SPRITE_TABLE[0][0],
				-this.SPRITE_TABLE[0][1]);
		g.drawImageClipped(22, 88 - this.SPRITE_TABLE[this.spriteIndex][4] + this.offset,
				208 - this.SPRITE_TABLE[this.spriteIndex][5],
				this.SPRITE_TABLE[this.spriteIndex][2],
				this.SPRITE_TABLE[this.spriteIndex][3],
				-this.SPRITE_TABLE[this.spriteIndex][0],
				-this.SPRITE_TABLE[this.spriteIndex][1]);
		// Restores the full 176 × 208 clip after the clipped draws.
		g.setClip(0, 0, 176, 208);
	}

	private void drawPowerBar(GraphicsHelper g) {
		int barX = 10;
		int barY = 208 - g.getImageHeight(12) - 5;
		int barWidth = g.getImageWidth(12);
		int barHeight = g.getImageHeight(12);
		// Force 200 fills the inner height (height - 8) and force 100 fills half; the result is
		// clamped between 0 and the full inner height.
		int fillHeight = (barHeight - 8) * this.force / 200;
		if (fillHeight > barHeight - 8) {
			fillHeight = barHeight - 8;
		}

		if (fillHeight < 0) {
			fillHeight = 0;
		}

		// Colour bands: strictly between 80 and 120, then 40–160 inclusive, then everything else.
		if (this.force > 80 && this.force < 120) {
			g.setColor(65280);
		} else if (this.force >= 40 && this.force <= 160) {
			g.setColor(16776960);
		} else {
			g.setColor(16711680);
		}

		g.drawImage(12, barX, barY);
		// Anchored to the bar's bottom inset, so the fill grows upward as force rises.
		g.fillRect(barX + 3,
				barY + 1 + barHeight - 4 - fillHeight,
				barWidth - 6,
				fillHeight);
	}

	public void onKeyPressed(int keyCode) {
		// Pressing one side key clears the other side's held flag, and the two reel keys clear
		// each other's flag the same way.
		switch (keyCode) {
			case -4:
			case Canvas.KEY_NUM6:
				this.leftHeld = false;
				this.rightHeld = true;
				break;
			case -3:
			case Canvas.KEY_NUM4:
				this.rightHeld = false;
				this.leftHeld = true;
				break;
			case -2:
			case Canvas.KEY_NUM8:
				this.released = false;
				this.reeling = true;
				break;
			case -1:
			case Canvas.KEY_NUM2:
				this.reeling = false;
				this.released = true;
		}

		// In state 8, -2 / KEY_NUM8 sets the cooldown to 10, cuts tension by 7 down to no less
		// than 0 and raises limit by 2 up to 100. -1 / KEY_NUM2 adds 7 to tension, capped at
		// MAX_TENSION, and takes 2 from limit, without touching the cooldown.
		if (this.state.getState() == 8) {
			switch (keyCode) {
				case -2:
				case Canvas.KEY_NUM8:
					this.cooldown = this.cooldownMax;
					this.tension -= 7;
					if (this.tension < 0) {
						this.tension = 0;
					}

					this.limit += 2;
					if (this.limit > 100) {
						this.limit = 100;
					}

					++this.spriteIndex;
					if (this.spriteIndex > 7) {
						this.spriteIndex = 5;
					}
					break;
				case -1:
				case Canvas.KEY_NUM2:
					this.tension += 7;
					if (this.tension > MAX_TENSION) {
						this.tension = MAX_TENSION;
					}

					this.limit -= 2;
					if (this.limit < 0) {
						this.limit = 0;
					}

					++this.spriteIndex;
					if (this.spriteIndex > 7) {
						this.spriteIndex = 5;
					}
			}

			if (this.hookX < 0) {
				this.hookX = 0;
			} else if (this.hookX > 512) {
				this.hookX = 512;
			}
		}

	}

	public void onKeyReleased(int keyCode) {
		// Releasing either side key sets both side events, and either reel key sets both reelStart
		// and reelEnd; the next update consumes and clears them.
		switch (keyCode) {
			case -4:
			case Canvas.KEY_NUM6:
				this.leftEvent = true;
				this.rightEvent = true;
				break;
			case -3:
			case Canvas.KEY_NUM4:
				this.leftEvent = true;
				this.rightEvent = true;
				break;
			case -2:
			case Canvas.KEY_NUM8:
				this.reelStart = true;
				this.reelEnd = true;
				break;
			case -1:
			case Canvas.KEY_NUM2:
				this.reelStart = true;
				this.reelEnd = true;
		}

	}

	public int getHookX() {
		return this.hookX;
	}

	public int getHookY() {
		return this.hookY;
	}

	public int getTension() {
		return this.tension;
	}

	public int getForce() {
		return this.force;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public boolean isReeling() {
		return this.reeling;
	}

	public int getDistance() {
		return this.distance;
	}
}
