import java.util.Random;

public final class RandomSource {

    private Random random = new Random();

    /**
     * Returns 0..31; the argument is ignored.
     */
    final int nextSlot(int i) {
        int nextInt;
        do {
            nextInt = this.random.nextInt() % 32;
        } while (nextInt < 0 || nextInt >= 32);
        return nextInt;
    }
}
