/*
 * Returns random slots 0 to 31, retrying whenever the signed remainder comes out negative.
 */
import java.util.Random;

public final class RandomSource {

    private Random random = new Random();

    final int nextSlot(int i) {
        int slot;
        do {
            slot = this.random.nextInt() % 32;
        } while (slot < 0 || slot >= 32);
        return slot;
    }
}
