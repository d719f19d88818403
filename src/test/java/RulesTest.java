import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that play rests on, called on the game's own canvas (started, but not yet shown, so it does not paint). */
public class RulesTest {
	static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = new Phone( "memory" );
	}

	@Before
	public void freshRound() throws Exception {
		int[] leben = (int[]) phone.get( "leben" ), knocked = (int[]) phone.get( "knocked" );
		boolean[] ended = (boolean[]) phone.get( "ended" ), out = (boolean[]) phone.get( "ausgeschieden" );
		for( int i = 0; i < 4; i++ ) {
			leben[i] = 3;
			knocked[i] = 0;
			ended[i] = out[i] = false;
		}
		phone.set( "knockInFirstRound", false );
		phone.set( "knockAsPass", false );
		phone.set( "firstRound", true );
		phone.set( "startingPlayer", 0 );
		phone.set( "cardPointer", 15 );
	}

	int value( int... hand ) throws Exception {
		return (Integer) phone.call( "getCardvalue", (Object) hand );
	}

	boolean roundEnds( int player ) throws Exception {
		return (Boolean) phone.call( "checkWinner", player );
	}

	@Test
	public void handValues() throws Exception {
		assertEquals( 310, value( 7, 6, 5 ) );
		assertEquals( 305, value( 3, 11, 19 ) );
		assertEquals( "30,5", phone.call( "getLabel", (Object) Phone.cards( 3, 11, 19 ) ) );
		assertEquals( 330, value( 7, 15, 23 ) );
		assertEquals( 210, value( 7, 3, 12 ) );
	}

	@Test
	public void whoLosesALife() throws Exception {
		// 31: the tied lowest hands both lose.
		phone.deal( 3, Phone.cards( 1, 16, 24 ), Phone.cards( 7, 6, 5 ), Phone.cards( 9, 0, 17 ), JobsTest.P2, Phone.cards( 2, 3, 4 ) );
		assertTrue( roundEnds( 1 ) );
		assertArrayEquals( Phone.cards( 2, 3, 2, 3 ), (int[]) phone.get( "leben" ) );
		// 33: everyone below 33 loses, a 31 too.
		freshRound();
		phone.deal( 3, Phone.cards( 31, 30, 29 ), Phone.cards( 6, 5, 4 ), Phone.cards( 7, 15, 23 ), Phone.cards( 16, 17, 18 ), Phone.cards( 0, 1, 2 ) );
		assertTrue( roundEnds( 0 ) );
		assertEquals( "Game Over: 33", phone.get( "subtitle" ) );
		assertArrayEquals( Phone.cards( 2, 2, 3, 2 ), (int[]) phone.get( "leben" ) );
		// A knock ends the round only when the turn comes back to the knocker.
		freshRound();
		phone.deal( 3, JobsTest.HUMAN, JobsTest.P1, JobsTest.P2, JobsTest.P3, JobsTest.TABLE );
		( (int[]) phone.get( "knocked" ) )[2] = 1;
		assertFalse( roundEnds( 3 ) );
		assertTrue( roundEnds( 2 ) );
		assertArrayEquals( Phone.cards( 2, 3, 3, 3 ), (int[]) phone.get( "leben" ) );
	}

	@Test
	public void knockCountsAsPassOnlyWithTheOption() throws Exception {
		phone.deal( 3, JobsTest.HUMAN, JobsTest.P1, JobsTest.P2, JobsTest.P3, JobsTest.TABLE );
		int[] knocked = (int[]) phone.get( "knocked" );
		knocked[0] = knocked[2] = knocked[3] = 2;
		knocked[1] = 1;
		assertFalse( roundEnds( 0 ) );
		assertEquals( 15, phone.get( "cardPointer" ) );
		phone.set( "knockAsPass", true );
		assertFalse( roundEnds( 0 ) );
		assertEquals( 18, phone.get( "cardPointer" ) );
		assertArrayEquals( Phone.cards( 0, 1, 0, 0 ), knocked );
	}

	@Test
	public void computerTakesBestSwapOrKnocksOrPasses() throws Exception {
		// Of two improving swaps the better one (king, not eight) is taken.
		phone.deal( 3, JobsTest.HUMAN, Phone.cards( 7, 8, 16 ), JobsTest.P2, JobsTest.P3, Phone.cards( 1, 6, 26 ) );
		phone.call( "playComputerTurn", 1 );
		assertArrayEquals( Phone.cards( 7, 6, 16 ), ( (int[][]) phone.get( "players" ) )[1] );
		assertArrayEquals( Phone.cards( 1, 8, 26 ), (int[]) phone.get( "table" ) );
		// No better swap: 30 points pass in the first round, knock with the option or after it.
		phone.deal( 3, JobsTest.HUMAN, JobsTest.P1, JobsTest.P2, JobsTest.P3, JobsTest.TABLE );
		int[] knocked = (int[]) phone.get( "knocked" );
		phone.call( "playComputerTurn", 1 );
		assertEquals( 2, knocked[1] );
		phone.set( "knockInFirstRound", true );
		phone.call( "playComputerTurn", 1 );
		assertEquals( 1, knocked[1] );
		phone.set( "knockInFirstRound", false );
		phone.set( "firstRound", false );
		phone.call( "playComputerTurn", 1 );
		assertEquals( 1, knocked[1] );
		// 25 points pass even when knocking is allowed.
		phone.deal( 3, JobsTest.P1, JobsTest.HUMAN, JobsTest.P2, JobsTest.P3, JobsTest.TABLE );
		phone.call( "playComputerTurn", 1 );
		assertEquals( 2, knocked[1] );
		// The player who starts the round keeps the dealt hand on the first turn.
		phone.deal( 3, JobsTest.HUMAN, Phone.cards( 7, 8, 16 ), JobsTest.P2, JobsTest.P3, Phone.cards( 1, 6, 26 ) );
		phone.set( "startingPlayer", 1 );
		phone.call( "playComputerTurn", 1 );
		assertArrayEquals( Phone.cards( 7, 8, 16 ), ( (int[][]) phone.get( "players" ) )[1] );
	}

	@Test
	public void firstRoundEndsWhenEveryLivingPlayerHasMoved() throws Exception {
		phone.deal( 3, JobsTest.HUMAN, JobsTest.P1, JobsTest.P2, JobsTest.P3, JobsTest.TABLE );
		boolean[] ended = (boolean[]) phone.get( "ended" );
		ended[0] = ended[1] = ended[2] = true;
		roundEnds( 0 );
		assertEquals( true, phone.get( "firstRound" ) );
		( (boolean[]) phone.get( "ausgeschieden" ) )[3] = true;
		roundEnds( 0 );
		assertEquals( false, phone.get( "firstRound" ) );
	}
}
