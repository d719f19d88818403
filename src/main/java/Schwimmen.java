import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Schwimmen extends MIDlet implements CommandListener {
    
    private FrameLoop worker;
    private SchwimmenCanvas canvas;
    
    public Schwimmen() {
		canvas = new SchwimmenCanvas( Display.getDisplay( this ), this );
	    // The canvas must be created first because the worker is built with it.
	    worker = new FrameLoop( canvas );
	    worker.start();
    }
    
    protected void startApp() {
    	// Every start or resume makes the canvas current again, replacing any screen shown before.
    	canvas.display.setCurrent( canvas );
    	// resume the worker thread
    	worker.paused = false;
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    	// pause the worker thread
    	worker.paused = true;
    }

    public final void commandAction( Command c, Displayable d ) {
    }
     
    public final void exit() {
        // notifyDestroyed does not call destroyApp, so no cleanup there runs on this path.
        notifyDestroyed();
    }
}
