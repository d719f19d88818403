import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ExtendTorpedoMidlet extends Schwimmen {
	
	AdvertTorpedoLi advSlip = AdvertTorpedoLi.Instance(this);
	/**
	 * Read during construction, before any startApp, so this may still be null; startApp fills it
	 * in later.
	 */
	Displayable originCanvas = Display.getDisplay( this ).getCurrent();
	
	public ExtendTorpedoMidlet() {
		 
	}

	public void destroyApp(boolean unconditional) {
		super.destroyApp(unconditional);
	}

	public void pauseApp() {
		super.pauseApp();
	}

	/**
	 * Shows the advertisement screen first if it wants to be the start
	 * screen, otherwise starts the original application.
	 */
	public void startApp() {
		Displayable current = Display.getDisplay( this ).getCurrent();

		// The ad screen was recorded as the origin, so showing it again would loop; start the base
		// application directly.
		if( this.originCanvas == this.advSlip ) {
			super.startApp();
			return;
		}

		// Only the first non-null screen other than the ad is kept; later resumes never overwrite it.
		if( current != null && current != this.advSlip && this.originCanvas == null ) {
			this.originCanvas = current;
		}

		if( this.advSlip.isStartScreen() )
			Display.getDisplay( this ).setCurrent( this.advSlip );
		else
			super.startApp();
	}
	
	public void startOriginApp() {
		if( this.originCanvas == null ) {
			super.startApp();
			this.originCanvas = Display.getDisplay( this ).getCurrent();
			// Keep reading until the current screen is no longer the ad, so originCanvas never
			// points back at advSlip.
			while( this.originCanvas == this.advSlip ) {
				this.originCanvas = Display.getDisplay( this ).getCurrent();
			} //while
		} //if
		Display.getDisplay( this ).setCurrent( this.originCanvas );
        // The base start shows the game and sets the repaint loop going again after a pause,
        // whether or not the stored screen is already shown.
        super.startApp();
	}
	
	public void destroyOriginApp() {
    	destroyApp( true );
	}
	
} //ExtendTorpedoMidlet
