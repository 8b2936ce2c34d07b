import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Helper class to manage image loading and rendering
public class GraphicsHelper {
	
	// Internal array of the image objects representing all the images
	private Image[] images;

	// Internal graphics object used for drawing the images
	private Graphics graphics = null;

	/**
	 * Creates a new graphics helper, containing space for the given number of
	 * images.
	 * 
	 * @param imageArraySize
	 *            Number of images to allocate space for
	 */
	protected GraphicsHelper(short imageArraySize) {
		// Allocate space for the images array
		images = new Image[imageArraySize];
	}

	/**
	 * Loads the image with the given ID from storage. If the image already
	 * exists in memory it will be overwritten.
	 * 
	 * @param id
	 *            the ID of the image to load from storage
	 */
	public void loadImage(int id) {
		try {
			// Try to load the image as a separate resource
			images[id] = Image.createImage("/" + id + ".png");
		} catch (Exception e) {
			DataInputStream in = null;
			try {
				// Attempt to load from packed image format
				in = StorageUtil.openResource("/image.dat");

				// Read the number of images
				int imageCount = in.readInt();

				// Create an array to hold all the offsets (+1 for end offset)
				int[] offsets = new int[imageCount + 1];

				// Check that the image is in the range of the array
				if (id < offsets.length - 1) {
					// Read in all the offsets
					for (int i = 0; i < offsets.length; i++) {
						offsets[i] = in.readInt();
					}

					// Create a buffer the size of the image
					byte[] buffer = new byte[offsets[id + 1] - offsets[id]];

					// Skip to the start of the image
					in.skipBytes(offsets[id]);

					// Read the image in to the buffer
					in.readFully(buffer);

					// Create a new image from the buffer
					images[id] = Image.createImage(buffer, 0, buffer.length);
				}

			} catch (Exception f) {
				f.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (Exception g) {
				}
			}
		}
	}

	/**
	 * Retrieves the image with the given ID, if the image does not exist it
	 * will be loaded from storage.
	 * 
	 * @param id
	 *            the ID of the image to retrieve
	 * @return the image as an Image object
	 */
	private Image getImage(int id) {
		// If we don't already have the ID loaded
		if (images[id] == null) {
			loadImage(id);
		}

		return images[id];
	}

	/**
	 * Retrieves the width of an image in pixels.
	 * 
	 * @param id
	 * @return the width of the image in pixels
	 */
	public int getImageWidth(int id) {
		return getImage(id).getWidth();
	}

	/**
	 * Retrieves the height of an image in pixels.
	 * 
	 * @param id
	 * @return the height of the image in pixels
	 */
	public int getImageHeight(int id) {
		return getImage(id).getHeight();
	}

	/**
	 * Clears all the images from memory to free up space.
	 */
	public void clearImages() {
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
		}
	}

	/**
	 * Sets which graphics object to use when drawing, this is useful for
	 * changing over to Graphics objects.
	 * 
	 * @param g
	 *            the graphics object to use
	 */
	protected void setGraphics(Graphics g) {
		graphics = g;
	}

	/**
	 * Draws an image at a coordinate location.
	 * 
	 * @param id
	 *            Image ID to draw
	 * @param x
	 *            x coordinate to draw the image from
	 * @param y
	 *            y coordinate to draw the image from
	 */
	public void drawImage(int id, int x, int y) {
		// Draw it at the given coordinate with the default anchor
		graphics.drawImage(getImage(id), x, y, 0);
	}

	/**
	 * Draws an image clipped to a region at the given coordinates, with the
	 * image shifted by the given offset.
	 * 
	 * @param id
	 *            Image ID to draw
	 * @param x
	 *            x coordinate of the clip region
	 * @param y
	 *            y coordinate of the clip region
	 * @param clipWidth
	 *            width of the clip region to use
	 * @param clipHeight
	 *            height of the clip region to use
	 * @param offsetX
	 *            x offset of the image from the clip region
	 * @param offsetY
	 *            y offset of the image from the clip region
	 */
	public void drawImageClipped(int id, int x, int y, int clipWidth, int clipHeight,
			int offsetX, int offsetY) {
		setClip(x, y, clipWidth, clipHeight);

		// Calculate the new offset
		x += offsetX;
		y += offsetY;

		// Draw with the new offsets
		drawImage(id, x, y);
	}

	public void drawRect(int x, int y, int width, int height) {
		graphics.drawRect(x, y, width, height);
	}

	public void fillRect(int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}

	public void setColorRGB(int r, int g, int b) {
		graphics.setColor(r, g, b);
	}

	public void setColor(int RGB) {
		graphics.setColor(RGB);

	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	public void translate(int x, int y) {
		graphics.translate(x, y);
	}

	public void drawPolygon(int[] x, int[] y) {
		if (x.length < 1 || y.length < 1 || x.length != y.length) {
			return;
		}
		for (int i = 1; i < x.length; i++) {
			drawLine(x[i - 1], y[i - 1], x[i], y[i]);
		}
		drawLine(x[x.length - 1], y[y.length - 1], x[0], y[0]);
	}

	public void fillPolygon(int[] x, int[] y) {
		if (x.length < 2 || y.length < 2 || x.length != y.length) {
			return;
		}

		for (int i = 2; i < x.length; i++) {
			fillTriangle(x[0], y[0], x[i - 1], y[i - 1], x[i], y[i]);
		}
		drawPolygon(x, y);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int tmp;
		if (x1 > x2) {
			tmp = x1;
			x1 = x2;
			x2 = tmp;
			tmp = y1;
			y1 = y2;
			y2 = tmp;
		}
		if (x2 > x3) {
			tmp = x2;
			x2 = x3;
			x3 = tmp;
			tmp = y2;
			y2 = y3;
			y3 = tmp;
		}
		if (x1 > x2) {
			tmp = x1;
			x1 = x2;
			x2 = tmp;
			tmp = y1;
			y1 = y2;
			y2 = tmp;
		}
		int dy1 = (y2 - y1) * 2 + 1;
		int dx1 = x2 - x1;
		int dy2 = (y3 - y1) * 2 + 1;
		int dx2 = x3 - x1;
		int dy3 = (y3 - y2) * 2 + 1;
		int dx3 = x3 - x2;
		if (dx1 != 0 && dx2 != 0) {
			for (int i = 0; i < dx1; i++) {
				graphics.drawLine(i + x1, dy1 * i / dx1 / 2 + y1, i + x1, dy2 * i / dx2 / 2 + y1);
			}
		}
		if (dx3 != 0 && dx2 != 0) {
			for (int i = 0; i <= dx3; i++) {
				graphics.drawLine(i + x2, dy3 * i / dx3 / 2 + y2, i + x2, dy2 * (i + dx1) / dx2
						/ 2 + y1);
			}
		}
	}

	public void tileImage(int id, int x, int y, int width, int height, int dx, int dy,
			int alignment) {
		if (alignment == 1) {
			for (int i = 0; i < height; i++) {
				drawImageClipped(id, x, y + i, width, 1, dx, i - height + 1 + dy);
			}

		} else {
			for (int i = 0; i < width; i++) {
				drawImageClipped(id, x + i, y, 1, height, i - width + 1 + dx, dy);
			}

		}
		setClip(x, y, width, height);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}
}
