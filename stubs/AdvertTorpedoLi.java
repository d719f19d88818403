// Stand-in for the advertising library's screen: no ads are shown, it only lets the MIDlet's own code run.
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AdvertTorpedoLi extends Canvas {

	private static AdvertTorpedoLi instance;
	private final ExtendTorpedoMidlet midlet;

	private AdvertTorpedoLi( ExtendTorpedoMidlet midlet ) {
		this.midlet = midlet;
	}

	/** The one screen for the MIDlet handed in. */
	public static AdvertTorpedoLi Instance( ExtendTorpedoMidlet midlet ) {
		if( instance == null || instance.midlet != midlet )
			instance = new AdvertTorpedoLi( midlet );
		return instance;
	}

	/** Every start goes through this screen. */
	public boolean isStartScreen() {
		return true;
	}

	protected void paint( Graphics g ) {
		g.setColor( 0xFFFFFF );
		g.fillRect( 0, 0, getWidth(), getHeight() );
	}

	/** FIRE goes on to the game, any other key leaves it. */
	protected void keyPressed( int keyCode ) {
		int action;
		try {
			action = getGameAction( keyCode );
		} catch( IllegalArgumentException ex ) {
			action = 0;
		}
		final boolean start = action == FIRE;
		// startOriginApp waits until the display has switched, which happens on the thread that
		// runs keyPressed, so the calls back into the MIDlet run on a thread of their own.
		new Thread() {
			public void run() {
				if( start ) {
					midlet.startOriginApp();
				} else {
					midlet.destroyOriginApp();
					midlet.notifyDestroyed();
				}
			}
		}.start();
	}
}
