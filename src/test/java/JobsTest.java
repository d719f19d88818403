/*
 * Plays the game end to end through Phone, which starts the MIDlet headless, sends key events and
 * reads or sets the canvas's private fields by reflection. Most tests deal fixed hands with
 * Phone.deal, press keys, speed up computer turns with skipTurns and then wait on gameStatus. In
 * gameStatus, 1 is the human's turn, 3 to 8 are computer turns and 10 ends a round. Fields such as
 * lives or the deck pointer are set directly to reach a state without playing up to it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** One test for each thing a player does, played through MicroEmulator's keys. */
public class JobsTest {
	// Cards are suit * 8 + rank (rank 0 = seven ... 7 = ace). Players 1..3 hold 30 in one suit
	// that the low cards on the table do not improve, so in the first round they pass.
	static final int[] HUMAN = Phone.cards( 24, 25, 27 ), P1 = Phone.cards( 7, 6, 2 ),
			P2 = Phone.cards( 15, 14, 10 ), P3 = Phone.cards( 23, 22, 18 ), TABLE = Phone.cards( 0, 8, 17 );

	/** A started game at the human's turn (status 1) with the hands above. */
	static Phone yourTurn() throws Exception {
		Phone phone = new Phone( "memory" ).play();
		// With status 1, the keys that follow act for player 0 on these exact hands rather than on
		// a random deal.
		phone.deal( 1, HUMAN, P1, P2, P3, TABLE );
		return phone;
	}

	@Test
	public void startShowsAdThenSplashTitleAndDealtTable() throws Exception {
		Phone phone = new Phone( "memory" );
		// FIRE on the ad starts the game from a thread of its own, so the test waits for the
		// canvas to become current.
		phone.key( Canvas.FIRE );
		Phone.waitFor( () -> phone.display.getCurrent() == phone.canvas );
		phone.draw();
		// The first frame is painted while the title image is still held, and the second paints
		// the dealt table.
		Phone.waitFor( () -> phone.get( "titleImg" ) == null );
		phone.draw();
		// Status 0 is the opening choice between keeping the hand and taking the table, as the
		// next test shows.
		assertEquals( 0, phone.get( "gameStatus" ) );
		int[] hand = ( (int[][]) phone.get( "players" ) )[0];
		assertTrue( hand[0] != hand[1] && hand[1] != hand[2] && hand[0] != hand[2] );
	}

	@Test
	public void otherKeyOnAdQuits() throws Exception {
		Phone phone = new Phone( "memory" );
		// Any key other than FIRE on the ad leaves the app, and destroyed() turns true once the
		// emulator drops the MIDlet's context.
		phone.key( Canvas.DOWN );
		Phone.waitFor( phone::destroyed );
	}

	@Test
	public void openingChoiceNewCardsTradesHandForTable() throws Exception {
		Phone phone = new Phone( "memory" ).play();
		phone.deal( 0, HUMAN, P1, P2, P3, TABLE );
		// RIGHT then LEFT checks that the selection returns to 0. RIGHT and FIRE then take the new
		// cards.
		phone.key( Canvas.RIGHT );
		phone.key( Canvas.LEFT );
		assertEquals( 0, phone.get( "selectedPlayerCard" ) );
		phone.key( Canvas.RIGHT );
		phone.key( Canvas.FIRE );
		assertArrayEquals( TABLE, ( (int[][]) phone.get( "players" ) )[0] );
		assertArrayEquals( HUMAN, (int[]) phone.get( "table" ) );
		// Hand and table have traded places, and status 3 passes the turn to the computer players.
		assertEquals( 3, phone.get( "gameStatus" ) );
	}

	@Test
	public void swapOneCardAndBackOut() throws Exception {
		Phone phone = yourTurn();
		phone.key( Canvas.FIRE );
		phone.key( Canvas.RIGHT );
		// DOWN backs out of the half-made swap, so the status stays 1 and the table is untouched.
		phone.key( Canvas.DOWN );
		assertEquals( 1, phone.get( "gameStatus" ) );
		assertArrayEquals( TABLE, (int[]) phone.get( "table" ) );
		phone.key( Canvas.FIRE );
		phone.key( Canvas.FIRE );
		// The hand's first card, 24, and the table's middle card, 8, trade places, and the other
		// four stay put.
		assertArrayEquals( Phone.cards( 8, 25, 27 ), ( (int[][]) phone.get( "players" ) )[0] );
		assertArrayEquals( Phone.cards( 0, 24, 17 ), (int[]) phone.get( "table" ) );
	}

	@Test
	public void swapAllThreeCards() throws Exception {
		Phone phone = yourTurn();
		// UP selects swapping all three cards at once.
		phone.key( Canvas.UP );
		phone.key( Canvas.FIRE );
		assertArrayEquals( TABLE, ( (int[][]) phone.get( "players" ) )[0] );
		assertArrayEquals( HUMAN, (int[]) phone.get( "table" ) );
	}

	@Test
	public void whenAllPassNewTableCardsComeFromTheDeck() throws Exception {
		Phone phone = yourTurn();
		// Deck slots 15 to 17 follow the 15 dealt cards, and 2 in knocked marks a pass. Both are
		// set on the event thread so no key or frame runs in between.
		phone.onEventThread( () -> {
			int[] deck = (int[]) phone.get( "deck" );
			deck[15] = 1; deck[16] = 9; deck[17] = 26;
			int[] knocked = (int[]) phone.get( "knocked" );
			knocked[1] = knocked[2] = knocked[3] = 2;
			return null;
		} );
		// UP, RIGHT and FIRE is the human's pass.
		phone.key( Canvas.UP );
		phone.key( Canvas.RIGHT );
		phone.key( Canvas.FIRE );
		assertEquals( 2, ( (int[]) phone.get( "knocked" ) )[0] );
		phone.skipTurns();
		// With all four passed, the table is refilled from the deck, which moves cardPointer from
		// 15 to 18.
		assertEquals( 18, phone.get( "cardPointer" ) );
		assertArrayEquals( Phone.cards( 1, 9, 26 ), (int[]) phone.get( "table" ) );
		// Five refills have used up the deck: the sixth lays cards that are neither held nor on the table.
		Phone.waitFor( () -> (Integer) phone.get( "gameStatus" ) == 1 );
		// The 15 dealt cards plus five refills of three reach 30, so setting it skips five more
		// rounds of passes.
		phone.set( "cardPointer", 30 );
		phone.key( Canvas.UP );
		phone.key( Canvas.RIGHT );
		phone.key( Canvas.FIRE );
		// Cleared, as deal does, before painting the frame that is checked.
		phone.set( "waitUntil", 0L );
		phone.draw();
		java.util.Set<Integer> inPlay = new java.util.HashSet<>();
		for( int[] hand : (int[][]) phone.get( "players" ) )
			for( int c : hand )
				inPlay.add( c );
		for( int c : (int[]) phone.get( "table" ) )
			inPlay.add( c );
		// Four hands of three plus the table make 15 cards, so a set of size 15 shows that no card
		// is laid twice.
		assertEquals( 15, inPlay.size() );
		assertFalse( inPlay.contains( 1 ) || inPlay.contains( 9 ) || inPlay.contains( 26 ) );
	}

	@Test
	public void knockRefusedInFirstRoundThenEndsRoundWhenTurnComesBack() throws Exception {
		Phone phone = yourTurn();
		phone.key( Canvas.UP );
		phone.key( Canvas.RIGHT );
		phone.key( Canvas.RIGHT );
		// Two RIGHTs past the swap-all choice reach knock, which the first round refuses with the
		// subtitle nope.
		phone.key( Canvas.FIRE );
		phone.draw();
		assertEquals( "nope", phone.get( "subtitle" ) );
		assertEquals( 1, phone.get( "gameStatus" ) );
		// With firstRound cleared, the same FIRE is accepted.
		phone.set( "firstRound", false );
		phone.key( Canvas.FIRE );
		assertEquals( 1, ( (int[]) phone.get( "knocked" ) )[0] );
		phone.skipTurns();
		Phone.waitFor( () -> (Integer) phone.get( "gameStatus" ) == 10 );
		// The computers hold 30 and pass, so the round ends when the turn returns to the knocker.
		// The human's 7, 8 and 10 of one suit make 25, the lowest, and cost one of three lives.
		assertArrayEquals( Phone.cards( 2, 3, 3, 3 ), (int[]) phone.get( "leben" ) );
	}

	@Test
	public void computerPlayersSwapOneSwapAllOrPass() throws Exception {
		Phone phone = new Phone( "memory" ).play();
		// Player 1 gives its seven for the table's king and goes from 11 to 21. Player 2's best is
		// 10, below the 17 of seven, eight and nine now on the table, so it takes all three.
		// Player 3 keeps 30 and passes.
		phone.deal( 3, Phone.cards( 2, 3, 11 ), Phone.cards( 7, 8, 16 ), Phone.cards( 1, 19, 24 ),
				P2, Phone.cards( 6, 25, 26 ) );
		phone.skipTurns();
		Phone.waitFor( () -> (Integer) phone.get( "gameStatus" ) == 1 );
		int[][] players = (int[][]) phone.get( "players" );
		assertArrayEquals( Phone.cards( 7, 6, 16 ), players[1] );
		assertArrayEquals( Phone.cards( 8, 25, 26 ), players[2] );
		assertArrayEquals( P2, players[3] );
		assertArrayEquals( Phone.cards( 1, 19, 24 ), (int[]) phone.get( "table" ) );
		assertEquals( 2, ( (int[]) phone.get( "knocked" ) )[3] );
	}

	@Test
	public void roundEndsOn31LowestLosesLifeNextPlayerStartsPlayerBelowZeroIsOut() throws Exception {
		Phone phone = new Phone( "memory" ).play();
		( (int[]) phone.get( "leben" ) )[3] = 0;
		// Player 1's ace, king and queen of one suit make 31 and end the round at once. Player 3's
		// cards from three suits score at best 8, the lowest, so its lives go from 0 to -1.
		phone.deal( 3, P3, Phone.cards( 7, 6, 5 ), P2, Phone.cards( 24, 9, 17 ), Phone.cards( 0, 1, 2 ) );
		Phone.waitFor( () -> (Integer) phone.get( "gameStatus" ) == 10 );
		assertEquals( "Game Over: 31", phone.get( "subtitle" ) );
		assertArrayEquals( Phone.cards( 3, 3, 3, -1 ), (int[]) phone.get( "leben" ) );
		phone.draw();
		// FIRE starts the next round with the player after 0, and player 3, now below zero, is
		// out.
		phone.key( Canvas.FIRE );
		Phone.waitFor( () -> (Integer) phone.get( "startingPlayer" ) == 1 );
		assertTrue( ( (boolean[]) phone.get( "ausgeschieden" ) )[3] );
	}

	@Test
	public void gameEndShowsResultsCountedOnceAndSavedFireStartsNewGame() throws Exception {
		Phone phone = new Phone( "memory" ).play();
		( (int[]) phone.get( "leben" ) )[0] = 0;
		// The human's 24, 9 and 17 score 8, the lowest, so with no lives left the human goes out.
		phone.deal( 3, Phone.cards( 24, 9, 17 ), Phone.cards( 7, 6, 5 ), P2, P3, Phone.cards( 0, 1, 2 ) );
		Phone.waitFor( () -> (Integer) phone.get( "gameStatus" ) == 10 );
		phone.key( Canvas.FIRE );
		Phone.waitFor( () -> (Boolean) phone.get( "winnerScored" ) );
		// The pause lets more frames run. Wins that still show a single 1 prove the winner is
		// counted once, and byte 6 of record 1 holds the same saved count.
		Thread.sleep( 300 );
		phone.draw();
		assertArrayEquals( Phone.cards( 0, 0, 0, 1 ), (int[]) phone.get( "wins" ) );
		assertEquals( 1, ( (RecordStore) phone.get( "rs" ) ).getRecord( 1 )[6] );
		// FIRE now starts a new game, which clears the score flag and the outs and restores lives.
		phone.key( Canvas.FIRE );
		assertFalse( (Boolean) phone.get( "winnerScored" ) );
		assertFalse( ( (boolean[]) phone.get( "ausgeschieden" ) )[0] );
		assertEquals( 3, ( (int[]) phone.get( "leben" ) )[0] );
	}

	@Test
	public void menuRulesInfoOptionsNewGameAndSoftKeyCloses() throws Exception {
		Phone phone = new Phone( "memory" ).play();
		// SOFT opens the menu, and FIRE on its first item closes it.
		phone.key( Phone.SOFT );
		phone.draw();
		phone.key( Canvas.FIRE );
		assertEquals( false, phone.get( "menuMode" ) );
		phone.key( Phone.SOFT );
		phone.key( Canvas.DOWN );
		// From the top, one DOWN opens the rules (helpScreen 1) and two open the info screen (2).
		// UP wraps to the bottom, where one UP quits and two start a new game.
		phone.key( Canvas.FIRE );
		assertEquals( 1, phone.get( "helpScreen" ) );
		int last = 1;
		// Stops once a DOWN leaves helpScroll unchanged or after 40 presses. A frame is painted
		// before each press.
		for( int i = 0; i < 40 && last != (Integer) phone.get( "helpScroll" ); i++ ) {
			last = (Integer) phone.get( "helpScroll" );
			phone.draw();
			phone.key( Canvas.DOWN );
		}
		assertTrue( last < 0 && (Boolean) phone.get( "helpEndVisible" ) );
		phone.key( Canvas.UP );
		// One UP moves the text back by 48.
		assertEquals( last + 48, phone.get( "helpScroll" ) );
		phone.key( Phone.SOFT );
		assertEquals( 0, phone.get( "helpScreen" ) );
		phone.key( Phone.SOFT );
		phone.key( Canvas.DOWN );
		phone.key( Canvas.DOWN );
		phone.key( Canvas.FIRE );
		assertEquals( 2, phone.get( "helpScreen" ) );
		phone.draw();
		phone.key( Phone.SOFT );
		OptionsSavedTest.openOptions( phone );
		assertEquals( true, phone.get( "optionMode" ) );
		phone.draw();
		phone.key( Phone.SOFT );
		assertEquals( false, phone.get( "optionMode" ) );
		( (int[]) phone.get( "leben" ) )[2] = 1;
		// Player 2's lives were just set to 1. New game puts all four back to 3 and closes the
		// menu.
		phone.key( Phone.SOFT );
		phone.key( Canvas.UP );
		phone.key( Canvas.UP );
		phone.key( Canvas.FIRE );
		assertArrayEquals( Phone.cards( 3, 3, 3, 3 ), (int[]) phone.get( "leben" ) );
		assertEquals( false, phone.get( "menuMode" ) );
	}

	@Test
	public void pauseStopsRepaintsAndStartResumesThroughTheAd() throws Exception {
		Phone phone = new Phone( "memory" );
		// Paused and resumed on the ad screen itself: the ad must not become the screen to go back to.
		phone.access.pauseApp();
		phone.access.startApp();
		phone.play();
		// Three rounds of pause and resume check that repainting stops and restarts each time.
		for( int i = 0; i < 3; i++ ) {
			phone.access.pauseApp();
			// The first sleep lets a frame already under way finish before counter is read, and
			// 300 ms later it must not have moved.
			Thread.sleep( 200 );
			int frozen = (Integer) phone.get( "counter" );
			Thread.sleep( 300 );
			assertEquals( frozen, phone.get( "counter" ) );
			phone.access.startApp();
			// Resuming goes back through the ad, and FIRE returns to the game, where counter must
			// climb again.
			Phone.waitFor( () -> phone.display.getCurrent() instanceof AdvertTorpedoLi );
			phone.key( Canvas.FIRE );
			Phone.waitFor( () -> (Integer) phone.get( "counter" ) > frozen + 3 );
		}
	}

	@Test
	public void quitFromMenuDestroysMidletAndEndsRepaintThread() throws Exception {
		Phone phone = new Phone( "memory" ).play();
		phone.key( Phone.SOFT );
		// One UP from the top of the menu wraps to quit.
		phone.key( Canvas.UP );
		phone.key( Canvas.FIRE );
		Phone.waitFor( phone::destroyed );
		// The repaint loop is the MIDlet's worker thread, which must end within two seconds of the
		// destroy.
		Thread loop = (Thread) phone.superField( "worker" );
		loop.join( 2000 );
		assertFalse( loop.isAlive() );
	}
}
