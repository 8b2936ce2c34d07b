// Stand-in for the handset vendor's full-screen canvas, which the vendor's
// porting kit ships inside a game's jar and no registry serves. It is a plain
// Canvas that goes full screen and hands each key press and release on, with
// its code unchanged, to KEYPRESSED and KEYRELEASED.
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
	protected FullCn() {
		setFullScreenMode(true);
	}

	protected void keyPressed(int keyCode) {
		KEYPRESSED(keyCode);
	}

	protected void keyReleased(int keyCode) {
		KEYRELEASED(keyCode);
	}

	protected abstract void KEYPRESSED(int keyCode);

	protected abstract void KEYRELEASED(int keyCode);
}
