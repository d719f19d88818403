import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator without a window and plays it through the emulator's keys. */
class Phone {
	static final int SOFT = -6;

	final MIDletAccess access;
	final DisplayAccess display;
	final MIDlet midlet;
	final SchwimmenCanvas canvas;

	/** Starts ExtendTorpedoMidlet as the host does and waits for the ad screen. */
	Phone( String rms ) throws Exception {
		System.setProperty( "java.awt.headless", "true" );
		Headless.main( new String[] { "--rms", rms, "--appclassloader", "system", "ExtendTorpedoMidlet" } );
		midlet = MIDletBridge.getCurrentMIDlet();
		access = MIDletBridge.getMIDletAccess( midlet );
		display = access.getDisplayAccess();
		waitFor( () -> display.getCurrent() instanceof AdvertTorpedoLi );
		canvas = (SchwimmenCanvas) superField( "canvas" );
	}

	/** FIRE on the ad screen, then waits until the splash and title are over. */
	Phone play() throws Exception {
		key( Canvas.FIRE );
		waitFor( () -> display.getCurrent() == canvas && get( "titleImg" ) == null );
		return this;
	}

	/** A game action (Canvas.UP ... Canvas.FIRE) or, if negative, a raw key code. */
	void key( int action ) throws Exception {
		int code = action < 0 ? action : canvas.getKeyCode( action );
		display.keyPressed( code );
		display.keyReleased( code );
		onEventThread( () -> null );
	}

	/** Shortens the computer turns with FIRE until the game waits for something else. */
	void skipTurns() throws Exception {
		for( int s; ( s = (Integer) get( "gameStatus" ) ) >= 3 && s <= 8; Thread.sleep( 20 ) )
			key( Canvas.FIRE );
	}

	/** Paints one frame off screen on the event thread; an exception in paint fails the test. */
	void draw() throws Exception {
		onEventThread( () -> {
			canvas.paint( Image.createImage( canvas.getWidth(), canvas.getHeight() ).getGraphics() );
			return null;
		} );
	}

	/** Runs a step in the event thread, in turn with keys and paints. */
	void onEventThread( Callable<?> step ) throws Exception {
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch( 1 );
		display.getDisplay().callSerially( () -> {
			try {
				step.call();
			} catch( Throwable t ) {
				failure[0] = t;
			}
			done.countDown();
		} );
		for( int i = 0; !done.await( 20, TimeUnit.MILLISECONDS ); i++ )
			if( destroyed() )
				return;
			else if( i == 500 )
				throw new AssertionError( "the event thread did not answer" );
		if( failure[0] instanceof Exception )
			throw (Exception) failure[0];
		if( failure[0] != null )
			throw (Error) failure[0];
	}

	/** Lays out the hands of players 0..3 and the table (cards: suit * 8 + rank, rank 0 = 7 ... 7 = ace). */
	void deal( int status, int[]... cards ) throws Exception {
		onEventThread( () -> {
			int[][] players = (int[][]) get( "players" );
			for( int i = 0; i < 4; i++ )
				System.arraycopy( cards[i], 0, players[i], 0, 3 );
			System.arraycopy( cards[4], 0, (int[]) get( "table" ), 0, 3 );
			set( "gameStatus", status );
			set( "waitUntil", 0L );
			return null;
		} );
	}

	static int[] cards( int... c ) {
		return c;
	}

	Object get( String name ) throws Exception {
		return field( SchwimmenCanvas.class, name ).get( canvas );
	}

	void set( String name, Object value ) throws Exception {
		field( SchwimmenCanvas.class, name ).set( canvas, value );
	}

	/** Calls one of the canvas's own methods. */
	Object call( String name, Object... args ) throws Exception {
		for( Method m : SchwimmenCanvas.class.getDeclaredMethods() )
			if( m.getName().equals( name ) && m.getParameterTypes().length == args.length ) {
				m.setAccessible( true );
				return m.invoke( canvas, args );
			}
		throw new NoSuchMethodException( name );
	}

	Object superField( String name ) throws Exception {
		return field( Schwimmen.class, name ).get( midlet );
	}

	boolean destroyed() {
		return MIDletBridge.getMIDletContext( midlet ) == null;
	}

	private static Field field( Class<?> c, String name ) throws Exception {
		Field f = c.getDeclaredField( name );
		f.setAccessible( true );
		return f;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor( Condition c ) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while( !c.holds() ) {
			if( System.currentTimeMillis() > end )
				throw new AssertionError( "timed out" );
			Thread.sleep( 20 );
		}
	}
}
