final class FrameLoop extends Thread {

    private SchwimmenCanvas canvas;
    boolean paused = false;
    private long lastFrameTime;

    FrameLoop(SchwimmenCanvas screen) {
        this.canvas = screen;
        this.lastFrameTime = System.currentTimeMillis();
    }

    public final void run() {
        // Only the canvas's exit flag ends the thread; pausing just skips repaints.
        while (!this.canvas.exit) {
            long currentTime = System.currentTimeMillis();
            // repaint roughly 15 times per second
            if (currentTime - lastFrameTime > 67) {
                if (!paused) {
                    canvas.repaint();
                }
                // Updated even while paused, so after resuming frames stay about 67 ms apart.
                lastFrameTime = currentTime;
            } else {
                try {
                    // A short sleep keeps the wait from spinning; interrupts are ignored.
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
        }
    }
}
