/*
 * Checks that options and win counts survive a restart. Each test changes them in one MIDlet
 * running with file records, then starts a second Phone on the same store and reads the fields it
 * loaded. openOptions is also used by JobsTest.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Options and wins are saved in the record store "Score" and read back at the next start. */
public class OptionsSavedTest {

	@BeforeClass
	public static void keepRecordsInFiles() throws Exception {
		// Pointing user.home at a new temporary directory before any Phone starts keeps this run's
		// records apart from earlier ones.
		System.setProperty( "user.home", Files.createTempDirectory( "phone" ).toString() );
	}

	static void openOptions( Phone phone ) throws Exception {
		phone.key( Phone.SOFT );
		phone.key( Canvas.UP );
		phone.key( Canvas.UP );
		phone.key( Canvas.UP );
		phone.key( Canvas.FIRE );
		// Three UPs wrap to the options item, and the last DOWN moves onto the first of the three
		// options, two above lives.
		phone.key( Canvas.DOWN );
	}

	@Test
	public void optionChangesAreSavedAndReadBackAtNextStart() throws Exception {
		Phone phone = new Phone( "file" ).play();
		// The starting values are read first because the store may already hold changes from the
		// other test.
		boolean knockAsPass = (Boolean) phone.get( "knockAsPass" ), knockInFirstRound = (Boolean) phone.get( "knockInFirstRound" );
		int lives = (Integer) phone.get( "maxLeben" );
		openOptions( phone );
		phone.key( Canvas.FIRE );
		phone.key( Canvas.DOWN );
		phone.key( Canvas.FIRE );
		phone.key( Canvas.DOWN );
		phone.key( Canvas.FIRE );
		Phone next = new Phone( "file" );
		assertEquals( !knockAsPass, next.get( "knockAsPass" ) );
		assertEquals( !knockInFirstRound, next.get( "knockInFirstRound" ) );
		// Lives cycle through 1 to 5, so 3 becomes 4 and 5 becomes 1.
		assertEquals( lives % 5 + 1, next.get( "maxLeben" ) );
	}

	@Test
	public void winsAbove127AndLivesWrapReadBack() throws Exception {
		Phone phone = new Phone( "file" ).play();
		// 128 and 255 do not fit a signed byte, and 300 and 40000 need more than one byte.
		phone.set( "wins", Phone.cards( 128, 255, 300, 40000 ) );
		phone.set( "maxLeben", 5 );
		openOptions( phone );
		phone.key( Canvas.DOWN );
		phone.key( Canvas.DOWN );
		phone.key( Canvas.FIRE );
		Phone next = new Phone( "file" );
		assertArrayEquals( Phone.cards( 128, 255, 300, 40000 ), (int[]) next.get( "wins" ) );
		// maxLeben went from 5 to 1, and each player starts the next run with that many lives.
		assertArrayEquals( Phone.cards( 1, 1, 1, 1 ), (int[]) next.get( "leben" ) );
	}
}
