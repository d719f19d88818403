/*
 * Plays a four-seat card game on a MIDP screen, with the human at seat 0 and computer players at
 * seats 1 to 3. It deals, scores, makes the computer moves, draws the menus and help pages, and
 * keeps a stored table of places reached. The integer gameStatus drives everything. keyPressed
 * handles the human's choices in states 0 to 2 and then moves to state 3; paint runs the computer
 * seats through states 3 to 9, calling checkWinner before each seat moves, and calls nextPlayer to
 * deal again after the result state 10. The game logic advances only while paint runs, and
 * waitUntil holds it still between steps. Options and scores are stored as one 10-byte record that
 * the constructor reads and saveGame rewrites.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 Dies ist die Haupt-Klasse des Spiels.<p>
 Sie enthält die komplette Spiel-Logik, die Computer-Züge und das Zeichnen.

 @see Canvas
 @see GameCanvas
 @see Display  */
public final class SchwimmenCanvas extends GameCanvas{    
    /** Referenz auf das Display */
    Display display;
    /** Flag, ob das Spiel beendet werden soll */
    boolean exit = false;
    /** Referenz auf das MIDlet */
    private Schwimmen midlet;
    /** Font-Renderer */
    private FontRenderer fontRenderer;
    /** Bilder */
    private Image selectImg, cardImg, backCardImg, bgImg, titleImg, curKnockPassImg, succImg, handImgs[],
    topImg, bottomImg, infoImg, menuImg, loadingImg, klopfImg[], schiebenImg[], schwimmenImg[], streichholzImg,
    alleImg;
    /** Screen - Dimensionen */
    private int screenWidth, screenHeight, bgHeight, cardWidth, cardHeight;
    /** Flag, ob die Size beim ersten Zeichnen noch ermittelt werden muss */
    private boolean initSize = true;
    /** Record-Store, mit dem die Optionen und der HighScore persistiert werden */
    private RecordStore rs;
    /** Blatt der Spieler */
    private int[][] players;
    /** Karten auf dem Tisch */
    private int[] table;
    /** Aktueller Index im Stapel verdeckter Karten */
    private int cardPointer;
    /** Array, welches beim (Neu-)mischen der Karten benötigt wird */
    private int[] deck;
    /**  Für jeden Spieler: 0 = kein Klopfen; 1 = geklopft; 2 = geschoben (Pass)  */
    private int[] knocked;
    /** Wie oft wurde welcher Platz erreicht (Highscore) */
    private int[] wins;
    /** Wird von 'shuffleDeck gebraucht */
    private RandomSource rnd;
    // Spielelogik-Status (welcher Spieler, was macht er, etc...);
    // & Cursor-Position des Spieler (welche Karte ist selektiert...)
    // Menü: 0 = Zurück; 1 = Regeln; 2 = Info; 3 = Optionen; 4 = Neues Spiel; 5 = Beenden
    private int gameStatus = 0, selectedPlayerCard = 0, selectedTableCard = 0, leben[], menuIndex = 0,
     labelOffset;
    /** Für jeden Spieler: hat in dieser Runde ein Leben verloren (1) oder nicht (0) */
    private int[] lostLife;
    /** Für jeden Spieler: ausgeschieden? */
    private boolean ausgeschieden[], winnerScored = false, tableCardTaken[];
    /** Für jeden Spieler: hat im letzten Zug Karten getauscht? */
    private boolean[] swappedCards;
    /** Flag, ob - und wenn ja, welche Popup-Info beim zweiten 'menü'-key gedrückt angezeigt werden soll */
    private int helpScreen = 0, helpScroll = 0;
    /** Flag, ob das Ende des Hilfe-Textes sichtbar ist (dann wird nicht weiter gescrollt) */
    private boolean helpEndVisible = false;
    /** Wenn nicht null: Text, der über der Hand des Spielers eingeblendet wird */
    private String subtitle = null;
    /** Flag, ob das Menu bzw. die Optionen grade eingeblendet sind */
    private boolean menuMode = false, optionMode = false;
    /** Flag, ob die Spiel-Bilder bereits geladen wurden */
    private boolean imagesLoaded = false;
    /** The "Leben" that each player starts the game with */
    private int maxLeben = 3;
    /** Welcher Spieler die aktuelle Runde beginnt */
    private int startingPlayer = 0;
    /** Zur Erzeugung des Speicher-Arrays */
    private byte[] record;
    /** Animation: Counter + Framewert */
    private int counter = 0, animationFrame = 0;
    /** Klopfen in der 1. Runde erlaubt; Klopfen zählt als Passen; true, solange die 1. Runde läuft */
    private boolean knockInFirstRound = true, knockAsPass = false, firstRound = true;
    /** Für jeden Spieler: hat in dieser Runde schon gezogen? */
    private boolean[] ended;
    /**
     * waitUntil is a time in ms. Until it passes, paint keeps the game logic still, which
     * makes the pauses between moves. showTimer ends the splash screen.
     */
    private long waitUntil = 0, showTimer = 0;

    /** Screen-Breite/Höhe ermitteln und Font-Renderer anlegen */
    private void checkSize(){
        // The sizes are read again here because paint calls checkSize once more on its first
        // frame, so the values used for drawing come from that call.
        screenWidth = getWidth();
        screenHeight = getHeight();
        // bgHeight stays 320 whatever the screen. paint places the background and title at
        // screenHeight - bgHeight, which is 0 on a 240x320 layout.
        bgHeight = 320;
        // Width and height are clamped to 240 by 320, the layout that all drawing coordinates
        // assume, so a larger screen is drawn into its top-left 240x320 area.
        if(screenWidth > 240)screenWidth = 240;
        if(screenHeight > 320)screenHeight = 320;
        // The renderer gets the clamped sizes, so it is rebuilt each time the sizes are read.
        fontRenderer = new FontRenderer(screenWidth, screenHeight);
    }

    /**
     * Builds the game state, reads the saved scores and options, deals the first hand and loads
     * only the two splash images; paint loads the remaining images later. gameStatus starts at 0
     * and startingPlayer at 0, so the human opens the first round with the keep-or-new choice.
     */
    public SchwimmenCanvas(Display display, Schwimmen midlet){
        // Passing false to GameCanvas keeps key events going to keyPressed instead of suppressing
        // them.
        super(false);
        setFullScreenMode(true); 
        this.display = display;
        this.midlet = midlet;
        checkSize();

        fontRenderer = new FontRenderer(screenWidth, screenHeight);

        // The random source must exist before shuffleDeck runs below.
        rnd = new RandomSource();
        // Four seats of three cards each. Seat 0 is the human, and seats 1 to 3 are played by
        // playComputerTurn. A card is an int from 0 to 31, with suit = card / 8 and rank index =
        // card % 8.
        players = new int[4][3];
        table = new int[3];
        // deck holds a permutation of the 32 card codes, and cardPointer indexes the next card not
        // yet dealt.
        deck = new int[32];
        knocked = new int[4];
        lostLife = new int[4];
        leben = new int[4];
        ausgeschieden = new boolean[4];
        tableCardTaken = new boolean[3];
        wins = new int[4];
        ended = new boolean[4];
        swappedCards = new boolean[4];
        
        // Save-Game einlesen
        
        try{
            // With createIfNecessary set to true, an empty store is created the first time. If
            // opening fails, rs stays null and saveGame then does nothing.
            rs = RecordStore.openRecordStore("Score", true);
        }catch(Exception ex){
            rs = null;
            ex.printStackTrace();
            System.out.println("Canvas: Ex1: " + ex.toString());
        }
        // wins counts how often places 1 to 4 were reached. It stays zero unless the stored record
        // is read below.
        wins[0] = wins[1] = wins[2] = wins[3] = 0;
        
        // The default flags value 3 decodes below to 3 lives, no knocking in the first round and a
        // knock that does not count as a pass.
        int flags = 3;	// Default Optionen
        if(rs != null){
            // Speicher (wenn vorhanden) auslesen
            try{
                // Record 1 holds five little-endian shorts: the wins for places 1 to 4 in bytes 0
                // to 7 and the option flags in bytes 8 and 9. A missing record or a shorter array
                // throws, and the values read up to that point are kept.
                record = rs.getRecord(1);
                wins[0] = readShort(record, 0);
                wins[1] = readShort(record, 2);
                wins[2] = readShort(record, 4);
                wins[3] = readShort(record, 6);
                flags = readShort(record, 8);
            }catch(Exception ex){ System.out.println("Canvas: Ex1: " + ex.toString());
            }
        }
        
        // flags auswerten
        maxLeben = flags & 31;
        // The low five bits hold the lives, clamped to 1 to 5, so a stored value of 0 still gives
        // 1 life and 31 gives 5.
        if(maxLeben < 1)maxLeben = 1;
        if(maxLeben > 5)maxLeben = 5;
        // Bit value 32 allows knocking in the first round, and 64 makes a knock count as a pass.
        // For example, flags 36 gives 4 lives with first-round knocking on and knock-as-pass off.
        if((flags & 32) > 0)knockInFirstRound = true;
        else knockInFirstRound = false;
        if((flags & 64) > 0)knockAsPass = true;
        else knockAsPass = false;
        // Every seat starts with maxLeben lives. A seat stays in the game while its lives are 0 or
        // more and is out below 0.
        leben[0] = leben[1] = leben[2] = leben[3] = maxLeben;
        
        // The first deal happens here; every later deal comes from nextPlayer.
        shuffleDeck();

        // Bilder einlesen + Variablen umdefinieren
        try{
            // Card cells are 32 by 52 pixels. labelOffset spaces the action images one card width
            // plus 2 pixels apart.
            cardWidth = 32;cardHeight = 52;
            labelOffset = cardWidth + 2;
            	
            // The image arrays exist from the start so the drawing code can index them. paint
            // creates them again and fills them when it loads the game images.
            klopfImg = new Image[2];
            schiebenImg = new Image[2];
            schwimmenImg = new Image[3];
            // Only the title and splash images load here. The rest load in paint after a few
            // frames, which lets the splash be drawn before that larger load.
            titleImg = Image.createImage("/title.png");
            loadingImg = Image.createImage("/splashscreen2.png");
        }catch(Exception ex){ System.out.println("Canvas: Ex2: " + ex.toString());
        }
    }

    /** Mischt die Karten (Zufallssortierung, d.h. 500x durchmischen) und teilt aus  */
    private void shuffleDeck(){
        // Starting from the ordered codes 0 to 31 each time makes every shuffle a permutation of
        // all 32 cards.
        for(int i = 0; i < 32; i++)deck[i] = i;
        // Makes 500 swaps of two positions taken from rnd.nextSlot(32) and skips pairs whose
        // positions are equal. The positions index deck, so they must fall in 0 to 31.
        for(int i = 0; i < 500; i++){
            int x = rnd.nextSlot(32);
            int y = rnd.nextSlot(32);
            if(x != y){
                int z = deck[x];
                deck[x] = deck[y];
                deck[y] = z;
            }
        }
        // Deals from the front of the deck. Seats 0 to 3 get deck[0..2], deck[3..5], deck[6..8]
        // and deck[9..11], and the table gets deck[12..14]. cardPointer ends at 15, leaving 17
        // cards for the table refills in checkWinner.
        cardPointer = 0;
        for(int z = 0; z < 4; z++)for(int i = 0; i < 3; i++){
            players[z][i] = deck[cardPointer++];
        }
        for(int i = 0; i < 3; i++)table[i] = deck[cardPointer++];
    }

    /** Nimmt eine Karte vom Blatt des Spielers (und legt stattdessen eine Ausliegende hin)
    @param pC Index aus Blatt des Spielers
    @param tC Index der ausliegenden Karte */
    private void swapCard(int pC, int tC){
        // Acts only on seat 0's hand, while computer seats exchange cards inside playComputerTurn.
        // pC and tC must each be 0 to 2.
        int x = players[0][pC];
        players[0][pC] = table[tC];
        table[tC] = x;
    }

    /** ersetzt komplettes Blatt des Spieler durch aktuelle Ausliegende (=ein Tausch aller 3 Karten...) */
    private void swapAll(){
        // Swapping hand slot i with table slot i for all three slots exchanges the whole hand with
        // the whole table.
        for (int i = 0; i < 3; i++)	swapCard(i, i);
    }

    /** Was soll passieren wenn eine Taste gedrückt wird  */
    protected final void keyPressed(int keyCode){
        // softKey marks a press that opens or closes an overlay instead of playing. It is set
        // either from the key name here or from certain raw codes in the default branch.
        boolean softKey = false;
        String keyName;
        try{
            // getKeyName and getGameAction throw IllegalArgumentException for codes with no key.
            // The fallbacks keep keyName non-null and send the action to the default branch.
            keyName = getKeyName(keyCode);
        }catch(Exception ex){
            keyName = "Crash";
        }
        // A key counts as a soft key here only when its name starts with Soft or SOFT and its code
        // is also -4, -6 or -7.
        if((keyName.startsWith("Soft") || keyName.startsWith("SOFT")) && (keyCode == -4 || keyCode == -6 || keyCode == -7))
            softKey = true;
        int gameAction;
        try{
            gameAction = getGameAction(keyCode);
        }catch(Exception ex){
            gameAction = -999;
        }
        // Game-Actions behandeln
        if(softKey == false) // Softkeys nicht behandeln
            switch(gameAction){
                // UP moves backwards through the rows with wrap-around: six rows in the menu and
                // four in the options. On a help page it scrolls up by 48 px but never past the
                // top at 0. In state 1 it lifts the cursor from the hand cards (0 to 2) to the
                // action row (3 to 5), landing on 3.
                case Canvas.UP:
                    if(menuMode){
                        if(--menuIndex < 0)menuIndex = 5;
                    }else if(optionMode){
                        if(--menuIndex < 0)menuIndex = 3;
                    }else if(helpScreen != 0){
                        helpScroll += 48;					// Hilfe: Scroll hoch
                        if(helpScroll > 0)helpScroll = 0;
                    }else{
                        if(gameStatus == 1 && selectedPlayerCard < 3)selectedPlayerCard = 3;
                    }
                    break;
                // The cursor range depends on the state. State 0 has the two start actions 0 and
                // 1. State 1 has either the cards 0 to 2 or the actions 3 to 5, and each row wraps
                // inside itself. State 2 has the table cards 0 to 2.
                case Canvas.LEFT:
                    if(!menuMode && !optionMode){
                        if(gameStatus == 0)if(--selectedPlayerCard < 0)selectedPlayerCard = 1;
                        // The two state 1 tests run one after the other, but wrapping keeps the
                        // cursor in its row. From 0 it goes to 2, which fails the second test.
                        // From 3 only the second test applies, so it goes to 2 and is set to 5.
                        if(gameStatus == 1 && selectedPlayerCard < 3)if(--selectedPlayerCard < 0)
                            selectedPlayerCard = 2;	// Karten-Auswahl: Cursor weiter nach links
                        if(gameStatus == 1 && selectedPlayerCard > 2)if(--selectedPlayerCard < 3)
                            selectedPlayerCard = 5;	// ...d.h. Aktions-Wahl links
                        if(gameStatus == 2)if(--selectedTableCard < 0)selectedTableCard = 2;	// ...usw.
                    }
                    break;
                // RIGHT mirrors LEFT: card 2 wraps to card 0, action 5 wraps to action 3, and
                // table card 2 wraps to table card 0.
                case Canvas.RIGHT:
                    if(!menuMode && !optionMode){
                        if(gameStatus == 0)if(++selectedPlayerCard > 1)selectedPlayerCard = 0;
                        if(gameStatus == 1 && selectedPlayerCard < 3)if(++selectedPlayerCard > 2)
                            selectedPlayerCard = 0;
                        if(gameStatus == 1 && selectedPlayerCard > 2)if(++selectedPlayerCard > 5)
                            selectedPlayerCard = 3;
                        if(gameStatus == 2)if(++selectedTableCard > 2)selectedTableCard = 0;
                    }
                    break;
                // Help scrolling down stops once paint has found the line after the last text line
                // on screen and set helpEndVisible.
                case Canvas.DOWN:
                    if(menuMode){
                        menuIndex++;
                        if(menuIndex > 5)menuIndex = 0;
                    }else if(optionMode){
                        menuIndex++;
                        if(menuIndex > 3)menuIndex = 0;
                    }else if(helpScreen != 0 && !helpEndVisible){
                        helpScroll -= 48;		// Hilfe: Scroll Runter
                    }else{
                        // In state 1, DOWN drops the cursor from the action row to the first card.
                        // In state 2 it cancels the table choice and returns to state 1 with the
                        // same hand card still selected.
                        if(gameStatus == 1 && selectedPlayerCard > 2)selectedPlayerCard = 0;
                        if(gameStatus == 2)gameStatus = 1;					// Karten-Auswahl: Scroll runter
                    }
                    break;
                // FIRE is handled by the first layer that applies, in this order: menu, options,
                // help page, finished game, running pause, then the human's move in states 0 to 2.
                case Canvas.FIRE:
                    if(menuMode){
                        switch(menuIndex){
                            case 0:					// Zurück
                                menuMode = false;
                                break;
                            case 1:					// Regeln
                                helpScreen = 1; helpScroll = 0;
                                menuMode = false;
                                break;
                            case 2:					// Info
                                helpScreen = 2; helpScroll = 0;
                                menuMode = false;
                                break;
                            case 3:					// Optionen
                                optionMode = true;
                                menuMode = false;
                                break;
                            case 4:					// Neues Spiel
                                // New Game resets only the lives, and the score table in wins is
                                // kept. nextPlayer then moves the start to the next live seat,
                                // deals and clears the round flags.
                                for(int i = 0; i < 4; i++)leben[i] = maxLeben;
                                nextPlayer();
                                menuMode = false;
                                break;
                            case 5:					// Beenden
                                // exit is checked after the switch, where midlet.exit() is called.
                                exit = true;
                                break;
                        }
                    }else if(optionMode){
                        // Each option change is saved at once, together with the current wins.
                        // Lives cycle 1 to 5 and back to 1; the new value is used when the lives
                        // are next reset by New Game or after a finished game.
                        switch(menuIndex){
                            case 0:					// Klopfen zählt als Passen
                                knockAsPass = !knockAsPass;
                                saveGame();
                                break;
                            case 1:					// Klopfen schon in der Runde 1 erlauben
                                knockInFirstRound = !knockInFirstRound;
                                saveGame();
                                break;
                            case 2:					// Leben erhöhen
                                if(++maxLeben > 5)maxLeben = 1;
                                saveGame();
                                break;
                            case 3:					// Zurück
                                optionMode = false;
                                // Back returns to the menu with menuIndex still 3, so the Options
                                // row is highlighted there.
                                menuMode = true;
                                break;
                        }
                    }else if(helpScreen != 0){
                        // Any FIRE closes an open help page.
                        helpScreen = 0;
                    }else if(winnerScored){
                        // After the results screen, FIRE starts a new game with full lives.
                        // Clearing winnerScored lets the next result be counted and saved.
                        for(int i = 0; i < 4; i++)leben[i] = maxLeben;
                        nextPlayer();
                        winnerScored = false;
                    }else if(waitUntil > System.currentTimeMillis()){
                        // FIRE during a pause ends it at once, so paint runs the next logic step
                        // on its next call.
                        waitUntil = System.currentTimeMillis();
                    }else if(gameStatus == 0){
                        // Both start choices move to state 3, where the computer seats take their
                        // turns after a 500 ms pause. ended[0] is not set here, so this opening
                        // choice does not count as seat 0's move for the first-round check in
                        // checkWinner.
                        if(selectedPlayerCard == 0){			// 'Behalten'
                            selectedTableCard = selectedPlayerCard = 0;
                            gameStatus = 3;
                            waitUntil = System.currentTimeMillis() + 500;
                        }else if(selectedPlayerCard == 1){	// 'Neue 3'
                            swapAll();
                            selectedTableCard = selectedPlayerCard = 0;
                            gameStatus = 3;
                            waitUntil = System.currentTimeMillis() + 500;
                        }
                    }else if(gameStatus == 1){
                        // Each finished move sets ended[0]. checkWinner ends the first round once
                        // all four seats are marked this way.
                        if(selectedPlayerCard == 3){			// 'Alle tauschen'
                            swapAll();
                            selectedTableCard = selectedPlayerCard = 0;
                            gameStatus = 3;
                            waitUntil = System.currentTimeMillis() + 500;
                            ended[0] = true;
                        }else if(selectedPlayerCard == 4){	// 'Schieben'
                            // knocked holds 2 for a pass and 1 for a knock. A knock from seat 0
                            // ends the round only when checkWinner(0) runs in state 9, after the
                            // other seats have moved once more.
                            knocked[0] = 2;
                            selectedTableCard = selectedPlayerCard = 0;
                            gameStatus = 3;
                            waitUntil = System.currentTimeMillis() + 500;
                            ended[0] = true;
                        }else if(selectedPlayerCard == 5){	// 'Klopfen'
                            // While knocking is not yet allowed, FIRE on this action does nothing
                            // and the state stays 1; drawHand shows the subtitle nope for it.
                            if(knockInFirstRound || !firstRound){
                                knocked[0] = 1;
                                selectedTableCard = selectedPlayerCard = 0;
                                gameStatus = 3;
                                waitUntil = System.currentTimeMillis() + 500;
                                ended[0] = true;
                            }
                        }else{
                            // Choosing a hand card opens state 2, where LEFT and RIGHT choose the
                            // table card to exchange it with.
                            gameStatus = 2;					// 'Tauschen (einzeln)'
                        }
                    }else if(gameStatus == 2){				// Karte auf dem Tisch gewählt
                        // Swaps the hand card chosen in state 1 with the table card chosen in
                        // state 2.
                        swapCard(selectedPlayerCard, selectedTableCard);
                        selectedTableCard = selectedPlayerCard = 0;
                        gameStatus = 3;
                        waitUntil = System.currentTimeMillis() + 500;
                        ended[0] = true;
                    }
                    break;
                default:
                    // Keys with none of the four game actions above are also treated as soft keys
                    // when they have one of these raw codes.
                    if(keyCode == -7 || keyCode == -22 || keyCode == -202 || keyCode == -203)
                        softKey = true;
                    break;
            }

        // A soft key closes the topmost overlay in the order help, options, menu. When none is
        // open, it opens the menu at row 0.
        if(softKey){  // Alle Softkeys behandeln
            if(helpScreen != 0)helpScreen = 0;
            else if(optionMode)optionMode = false;
            else if(menuMode)menuMode = false;
            else {
                menuMode = true;		// Menü aufrufen
                menuIndex = 0;
            }
        }

        // midlet.exit() runs only after the menu's Quit row has set exit.
        if(exit)midlet.exit();
        // Every key press asks for a repaint, and the repaint also lets paint advance the game
        // state.
        repaint();
    }
    
    /** Was soll passieren wenn eine Taste losgelassen wird */
    protected final void keyReleased(int keyCode){}
    
    /** Zeichnet eine Karte
    @param x X-Koordinate
    @param y Y-Koordinate */
    private void drawCard(int farbe, int wert, int x, int y, Graphics g){
        // card.0.png is a sheet of 8 rank columns by 4 suit rows of 32×52 cells.
        g.drawRegion(cardImg, wert * cardWidth, farbe * cardHeight, cardWidth, cardHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Zeichnet eine verdeckte Karte
    @param x X-Koordinate
    @param y Y-Koordinate  */
    private void drawFacedownCard(int x, int y, Graphics g){
        // Only the top-left card-sized cell of the back image is drawn.
        g.drawRegion(backCardImg, 0, 0, cardWidth, cardHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Zeichnet die Hand des Spielers, seine Aktionen und seine Leben. */
    private void drawHand(Graphics g){
        // The three hand cards are centered with 2 px gaps. At 240 px width, startX = (240 - 102)
        // / 2 = 69, so the cards sit at x 69, 103 and 137, 56 px above the bottom.
        int startX = (screenWidth - ((cardWidth+2)*3)) / 2;
        int y = screenHeight - 56;
        // In state 2 the hand card about to be given away is drawn face down, which marks it while
        // the table card is being chosen.
        for(int i = 0; i < 3; i++)if(gameStatus == 2 && i == selectedPlayerCard)
            drawFacedownCard(startX + ((cardWidth+2) * i), y, g);
        else drawCard(players[0][i] / 8, players[0][i] % 8, startX + ((cardWidth+2) * i), y, g);
        // The frame image is offset 1 px up and left so it surrounds the selected card. It appears
        // only while the cursor is on the cards in state 1.
        if(selectedPlayerCard >= 0 && selectedPlayerCard <= 2 && gameStatus == 1)
            g.drawImage(selectImg, startX + ((cardWidth+2) * selectedPlayerCard) - 1, y - 1, Graphics.TOP | Graphics.LEFT);

        // The value label of the human's hand is centered on the score image at x 30, 28 px above
        // the bottom.
        int sY = screenHeight - 22 - 6;
        g.drawImage(infoImg, 30, sY, Graphics.HCENTER | Graphics.VCENTER);
        fontRenderer.drawCentered(getLabel(players[0]), g, 30, sY);

        // The action images start one label width left of center. At 240 px, actionX = 120 - 34 =
        // 86, so the images sit at x 86, 120 and 154.
        int actionX = screenWidth / 2 - labelOffset;
        y = screenHeight - 86;
        // In state 10, the round result, only the hand animation is drawn, and only if seat 0 lost
        // a life. subtitle is not reset in this state, so the game-over text set by checkWinner
        // stays visible.
        if(gameStatus == 10){
            if(lostLife[0] != 0)g.drawImage(handImgs[animationFrame % 2], 10, y, Graphics.TOP | Graphics.LEFT);
        }else{
            if(gameStatus == 0){
                g.drawImage(bottomImg, actionX, y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(topImg, actionX + labelOffset, y, Graphics.TOP | Graphics.LEFT);
            }else if(gameStatus == 1){
                g.drawImage(alleImg, actionX, y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(schiebenImg[0], actionX + labelOffset, y, Graphics.TOP | Graphics.LEFT);
                // The knock image appears only when knocking is allowed, by the same rule that
                // keyPressed applies.
                if(knockInFirstRound || !firstRound)g.drawImage(klopfImg[0], actionX + (labelOffset * 2), y, Graphics.TOP | Graphics.LEFT);
            }
            // subtitle is cleared on every frame outside state 10, so only the text for the
            // selected action is shown there.
            subtitle = "";
            if(selectedPlayerCard >= 0 && selectedPlayerCard <= 1 && gameStatus == 0){		// 'Behalten' oder 'Neue Karten'
                // The highlight image moves by labelOffset for each action index.
                g.drawImage(curKnockPassImg, actionX + labelOffset * selectedPlayerCard, y, Graphics.TOP | Graphics.LEFT);
                switch(selectedPlayerCard){
                    case 0:subtitle = "Keep";break;
                    case 1:subtitle = "New Cards";break;
                }
            }if(selectedPlayerCard >= 3 && selectedPlayerCard <= 5 && gameStatus == 1){ // 'Alle tauschen', 'Schieben', 'Klopfen'
                // Action indices 3 to 5 map to label positions 0 to 2.
                g.drawImage(curKnockPassImg, actionX + labelOffset * (selectedPlayerCard - 3), y, Graphics.TOP | Graphics.LEFT);
                switch(selectedPlayerCard){
                    case 3:subtitle = "Swap All";break;
                    case 4:subtitle = "Pass";break;
                    case 5:if(knockInFirstRound || !firstRound)subtitle = "Knock";else subtitle = "nope";break;
                }
            }
            y = screenHeight - 88;
            // Seat 0's knock or pass marker alternates between two images with animationFrame.
            if(knocked[0] == 1)g.drawImage(klopfImg[animationFrame % 2], 30, y, Graphics.TOP | Graphics.LEFT);
            if(knocked[0] == 2)g.drawImage(schiebenImg[animationFrame % 2], 30, y, Graphics.TOP | Graphics.LEFT);
            // One match image is drawn per remaining life, 4 px apart from x 5. At exactly 0 lives
            // the three-frame schwimmenImg animation is shown instead.
            if(leben[0] > 0)for(int z = 0; z < leben[0]; z++)g.drawImage(streichholzImg, 5 + (z * 4), y, Graphics.TOP | Graphics.LEFT);
            else g.drawImage(schwimmenImg[animationFrame % 3], 5, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Zeichnet die Karten auf dem Tisch  */
    private void drawTable(Graphics g){
        int[] offsetX = {-1, 1, 3};
        // y centers the table row vertically; at 320 px height it is 90 + 15 = 105.
        int y = 90 + ((screenHeight - 290) / 2);
        for(int i = 0; i < 3; i ++){
            // Slots marked in tableCardTaken stay empty for a moment after a computer player
            // took them. The offsets -1, 1 and 3 leave 2 px gaps: at 240 px width x is 71, 105 and
            // 139.
            if(!tableCardTaken[i])drawCard(table[i] / 8, table[i] % 8, screenWidth/2 - (cardWidth*3) / 2 + offsetX[i] + (cardWidth * i), y, g);
        }
        // The frame marks the chosen table card only in state 2.
        if(selectedTableCard >= 0 && selectedTableCard <= 2 && gameStatus == 2)
            g.drawImage(selectImg, screenWidth / 2 - (cardWidth*3) / 2 + offsetX[selectedTableCard] + (cardWidth * selectedTableCard) - 1, y - 1, Graphics.TOP | Graphics.LEFT);
    }

    /** Zeichnet das Blatt von Spieler p oben auf den Bildschirm
    @param p Index des Spielers (1 bis 3) */
    private void drawPlayer(int p, Graphics g){
        if(ausgeschieden[p])return;	// Wenn ausgeschieden, dann gar nicht mehr zeichnen
        // Seat p's cards fan out around x = (screenWidth / 3) * (p - 1) - 16 + 38, which at 240 px
        // width is 22, 102 and 182 for seats 1 to 3. The cards are 12 px apart at y 2. In state 10
        // they are shown face up so the hands can be compared.
        if(gameStatus == 10){
            drawCard(players[p][0] / 8, players[p][0] % 8, (screenWidth / 3) * (p - 1) - 12 - (cardWidth / 2) + 38, 2, g);
            drawCard(players[p][1] / 8, players[p][1] % 8, (screenWidth / 3) * (p - 1)      - (cardWidth / 2) + 38, 2, g);
            drawCard(players[p][2] / 8, players[p][2] % 8, (screenWidth / 3) * (p - 1) + 12 - (cardWidth / 2) + 38, 2, g);
        }else if(swappedCards[p]){	// hat Karten getauscht
            // After a swap, four backs are drawn 12 px apart, from -18 to +18 around the seat's
            // center, to show that this seat has just exchanged cards. The following even state
            // clears swappedCards.
            drawFacedownCard((screenWidth / 3) * (p - 1) - 18 - (cardWidth / 2) + 38, 2, g);
            drawFacedownCard((screenWidth / 3) * (p - 1) -  6 - (cardWidth / 2) + 38, 2, g);
            drawFacedownCard((screenWidth / 3) * (p - 1) +  6 - (cardWidth / 2) + 38, 2, g);
            drawFacedownCard((screenWidth / 3) * (p - 1) + 18 - (cardWidth / 2) + 38, 2, g);
        }else{
            drawFacedownCard((screenWidth / 3) * (p - 1) - 12 - (cardWidth / 2) + 38, 2, g);
            drawFacedownCard((screenWidth / 3) * (p - 1)      - (cardWidth / 2) + 38, 2, g);
            drawFacedownCard((screenWidth / 3) * (p - 1) + 12 - (cardWidth / 2) + 38, 2, g);
        }
        // The row at y 62 shows, in state 10, the hand animation if the seat lost a life, together
        // with its hand value. In other states it shows the lives as matches and the knock or pass
        // marker 24 px to the right.
        if(gameStatus == 10){
            if(lostLife[p] != 0)g.drawImage(handImgs[animationFrame % 2], (screenWidth / 3) * (p - 1) - 12 - (cardWidth / 2) + 38, 62, Graphics.TOP | Graphics.LEFT);
            fontRenderer.drawText(getLabel(players[p]), g, (screenWidth / 3) * (p - 1) - 10 - (cardWidth / 2) + 38 + 16, 62);
        }else{
            if(leben[p] > 0)for(int i = 0; i < leben[p]; i++)g.drawImage(streichholzImg, (screenWidth / 3) * (p - 1) - 10 - (cardWidth / 2) + 38 + (i * 4), 62, Graphics.TOP | Graphics.LEFT);
            else g.drawImage(schwimmenImg[animationFrame % 3], (screenWidth / 3) * (p - 1) - 12 - (cardWidth / 2) + 38, 62, Graphics.TOP | Graphics.LEFT);
            if(knocked[p] == 1)g.drawImage(klopfImg[animationFrame % 2], (screenWidth / 3) * (p - 1) - 10 - (cardWidth / 2) + 38 + 24, 62, Graphics.TOP | Graphics.LEFT);
            if(knocked[p] == 2)g.drawImage(schiebenImg[animationFrame % 2], (screenWidth / 3) * (p - 1) - 10 - (cardWidth / 2) + 38 + 24, 62, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** liefert TRUE, wenn die Runde beendet ist (33, 31 oder Klopfen); dann verlieren die Spieler mit dem niedrigsten Blatt ein Leben
    @param p Index des Spielers  */
    private boolean checkWinner(int p){
        // Hand values are ten times the points, so 340 lies above the 330 maximum and any live
        // hand lowers lowest. The method is called with the seat about to move, so a knock from
        // that seat ends the round only now, after every other seat has had one more move.
        int lowest = 340, gameover = 0;
        boolean theTroubleWith33 = false, continueUntilKnocked = false;
        // Players who are out never take a turn, so they count as having moved. Once every player
        // has moved, the first round is over and knocking is allowed whatever knockInFirstRound says.
        for(int a = 0; a < 4; a++)if(ausgeschieden[a])ended[a] = true;
        if(ended[0] && ended[1] && ended[2] && ended[3])firstRound = false;
        int a;
        for(a = 0; a < 4; a++){
            // Finds the first active player who has not passed. A knock counts as a pass only with
            // knockAsPass, and players who are out are skipped. a reaches 4 only if nobody
            // stopped the loop, and continueUntilKnocked needs at least one real pass.
            if(knocked[a] != 1 || !knockAsPass){
                if(knocked[a] == 2)continueUntilKnocked = true;		// Regel für 'Knock as pass'
                else if(!ausgeschieden[a])break;			// Wenn einer noch nicht geschoben hat, dann ab dafür...
            }
        }   
        if(a == 4 && continueUntilKnocked){	// Alle haben geschoben: neue Karten auf den Tisch
            // Everyone passed, so three fresh cards from the deck replace the table and the passes
            // are cleared. The next turns play on the new cards. When fewer than three are left,
            // the cards that are neither held nor on the table make the new pile, in their deck order.
            if(cardPointer > 29){
                // Worked case: with 12 cards in hands and 3 on the table, the other 17 are packed
                // into deck[15..31] and cardPointer ends at 15, so the three new table cards are
                // read from there. Writes never pass the scan, so unread entries are not
                // overwritten.
                cardPointer = 32;
                for(int k = 31; k >= 0; k--){
                    boolean used = false;
                    // A card counts as in use if it is on the table or in any hand, including the
                    // hands of seats that are out.
                    for(int i = 0; i < 3; i++)if(deck[k] == table[i] || deck[k] == players[0][i] || deck[k] == players[1][i] || deck[k] == players[2][i] || deck[k] == players[3][i])used = true;
                    if(!used)deck[--cardPointer] = deck[k];
                }
            }
            // The replaced table cards are not put back in the pile here. Only a refill, which
            // collects every card that is not on the table or in a hand, makes them available
            // again.
            table[0] = deck[cardPointer++];
            table[1] = deck[cardPointer++];
            table[2] = deck[cardPointer++];
            // Only passes are cleared, and a knock stays in place.
            for(int i = 0; i < 4; i++)if(knocked[i] == 2)knocked[i] = 0;
            subtitle = "Alle schieben";
        }
        
        // Only seats with 0 or more lives are checked. The first hand worth 33 ends the round, and
        // every other live seat below 330 then loses a life.
        for(int i = 0; i < 4; i++)if(leben[i] >= 0){    // Wenn ein Spieler lebt, ...
            if(getCardvalue(players[i]) == 330){        // 33
                gameover = 1; theTroubleWith33 = true; subtitle = "Game Over: 33";
                break;
            }
        }   
        // Without a 33, a hand worth 31 in any live seat ends the round, and only the live seats
        // holding the lowest value lose a life.
        for(int i = 0; i < 4; i++)if(leben[i] >= 0 && gameover == 0){    // Wenn ein Spieler lebt, ...
            if(getCardvalue(players[i]) == 310){        // 31
                gameover = 1; subtitle = "Game Over: 31"; break;
            }
        }
        // Without a 33 or a 31, the round ends only if seat p itself has knocked.
        if(leben[p] >= 0 && gameover == 0){    
            if(knocked[p] == 1){                        // klopft        
                gameover = 1; subtitle = "Game Over";           
            }
        }	
        if(gameover != 0){
            // State 10 shows all hands for 6 s before paint calls nextPlayer, and FIRE can cut
            // that wait short.
            gameStatus = 10; waitUntil = System.currentTimeMillis() + 6000;
            // Ties are all hit: every live seat whose value equals the lowest loses a life. For
            // example, with values 210, 180, 180 and 250, both seats holding 180 lose a life.
            for(int i = 0; i < 4; i++)if(leben[i] >= 0){ // niedrigstes Blatt ermitteln
                int t = getCardvalue(players[i]);
                if( t < lowest)lowest = t;
            }   
            for(int i = 0; i < 4; i++){
                if(leben[i] >= 0){
                    int t = getCardvalue(players[i]);
                    // With a 33 the lowest value plays no part, because every live seat below 330
                    // loses one life.
                    if(theTroubleWith33 && t < 330){leben[i]--;lostLife[i] = 1;}
                    else if(t == lowest){leben[i]--;lostLife[i] = 1;}
                }
            }
            // Returning true tells paint not to play this seat's move.
            return true;
        }
        return false;
    }

    /** Nächster Spieler beginnt eine neue Runde */
    private void nextPlayer(){
        // A round starts only while someone has lives left. The loop moves startingPlayer to the next
        // player with leben >= 0, and that player's turn status (0, 3, 5 or 7) begins the round.
        if(leben[0] >= 0 || leben[1] >= 0 || leben[2] >= 0 || leben[3] >= 0){
            // firstRound is set again so that knocking follows knockInFirstRound until every seat
            // has moved once.
            firstRound = true;
            do{	// Determine new player
                if(++startingPlayer > 3)startingPlayer = 0;
            }while(leben[startingPlayer] < 0);
            // Seat 0 starts in state 0 with the keep-or-new choice. Seats 1 to 3 start at their
            // turn states 3, 5 and 7, where playComputerTurn keeps the starting computer seat's
            // hand on its first turn.
            if(startingPlayer == 0)gameStatus = 0;
            if(startingPlayer == 1)gameStatus = 3;
            if(startingPlayer == 2)gameStatus = 5;
            if(startingPlayer == 3)gameStatus = 7;
            shuffleDeck();		// New Game, Shuffle deck
        }
        // The round flags are reset for every seat, and seats below 0 lives are marked out, so
        // drawPlayer hides them and checkWinner counts them as having moved.
        for(int i = 0; i < 4; i++){	// Reset
            lostLife[i] = knocked[i] = 0;
            ended[i] = ausgeschieden[i] = false;
            if(leben[i] < 0)ausgeschieden[i] = true;
        }
        subtitle = "";
    }

    /** Zeichnet den Bildschirm und treibt dabei die Spiel-Logik (Computer-Züge) voran. */
    public final void paint(Graphics g){
        // A garbage collection is requested at the start of every frame.
        Runtime.getRuntime().gc();

        // On the first frame the size is read again, the screen is cleared to black and the 3 s
        // splash timer starts.
        if(initSize){
            checkSize();
            g.setColor(0);
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
            initSize = false;
            showTimer = System.currentTimeMillis() + 3000;
        }
        
        // A help page replaces the whole frame and returns early, so the game does not advance
        // while a page is open.
        if(helpScreen != 0){	// Hilfe-Texte
            g.setColor(0x36689A); g.fillRect(0, 0, screenWidth, screenHeight);
            // Text lines start at y 2, 12 px apart, with 24 px before a new paragraph. helpScroll,
            // which is 0 or less and changes in steps of 48, shifts them up, and a line is drawn
            // only when its shifted y lies between 0 and screenHeight - 12.
            int ruleAnzeigePos = 2;
            switch(helpScreen){
                case 1:				// Die Rules
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Rules:", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("The aim of the game is to", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("reach 31 points.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("In order to achieve this,", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("players collect cards of", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("the same color: For example", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Jack of spades, King of", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Spades, Ace of Spades.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Cards of the same color", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("count as their value.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("3 cards of the same value", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("count 30,5 points, for", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("example 3 Sevens or 3 Kings.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("3 Aces count for 33 points.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("In this case, the game", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("ends immediately and all", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("other players lose a life.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Each player has 3 cards.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("The starting player can", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("either keep the 3 cards he", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("has been dealt, or place", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("these cards openly on the", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("table and get another 3", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("cards.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Players can now", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("- swap all cards", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("- swap only one card", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("- pass", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("- knock, which will end", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("  the game after all other", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("  players have made their", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("  last move.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Each player has 3 lives,", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("shown as matches. After", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("each round, the player", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("with the fewest points", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("loses a life. Once the", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("last match is gone, the", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("the player has a single", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("life left. If he loses", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("again, he's out of the", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("game.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Card Values:", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("7 = 7", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("8 = 8", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("9 = 9", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("10 = 10", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Jack = 10", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Queen = 10", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("King = 10", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Ace = 11", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    // Tests the y just below the last text line. When it is on screen, the end of
                    // the text is visible and keyPressed stops scrolling down.
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)helpEndVisible = true;else helpEndVisible = false;
                    break;
                case 2:				// Info
                    // The info page uses the same layout and visibility test as the rules page,
                    // with its own lines.
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Copyright (c) 2008 by Sample", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Games Studio Ltd.", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Copyright (c) of the cards", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("ASS Altenburger", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Spielkarten Spielkartenfabrik", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Altenburg GmbH A Carta Mundi", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Company", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 24;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Use of the cards with the", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("kind permission of", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("the Spielkartenfabrik", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Altenburg GmbH, (c) ASS", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)fontRenderer.drawText("Altenburger", g, 2, ruleAnzeigePos + helpScroll);
                    ruleAnzeigePos += 12;
                    if(ruleAnzeigePos + helpScroll > 0 && ruleAnzeigePos + helpScroll < screenHeight - 12)helpEndVisible = true;else helpEndVisible = false;
                    break;
            }
            return;
        }
        // animationFrame advances every third paint and drives the 2- and 3-frame animations.
        counter++;
        animationFrame = counter / 3;
        // The game screen starts after at least 5 frames and once the 3 s splash time has passed;
        // the splash images are then released.
        if(counter >= 5 && showTimer <= System.currentTimeMillis()){
            loadingImg = null;
            titleImg = null;
            if(ausgeschieden[0]){           
                // When seat 0 is out, its place is 5 minus the number of seats out. Out first
                // gives place 4, and out after two other seats gives place 2.
                int place = 0;for(int a = 0; a < 4; a++)if(ausgeschieden[a]){place++;}place = 5 - place;		// erreichter Platz
                // winnerScored makes the place count and the save happen only once, and the
                // results screen stays until FIRE.
                if(!winnerScored){wins[place - 1]++;saveGame();winnerScored = true;}
                drawResults(g, place);
                return;
            }
            // All three computer seats out means seat 0 has won, which counts as place 1.
            if(ausgeschieden[1] && ausgeschieden[2] && ausgeschieden[3]){
                if(!winnerScored){wins[0]++;saveGame();winnerScored = true;}
                drawResults(g, 1);
                return;
            }
            // Seats below 0 lives are skipped by moving to the state two higher. Within one frame
            // the chain can run from 3 through 5 and 7 to 9.
            if(gameStatus == 3 && leben[1] < 0)gameStatus += 2;	// Spieler überspringen wenn tot
            if(gameStatus == 5 && leben[2] < 0)gameStatus += 2;
            if(gameStatus == 7 && leben[3] < 0)gameStatus += 2;
            // Logic steps run only once the pause has passed. In the human states 0 to 2 they only
            // clear tableCardTaken and then wait for keys.
            if(System.currentTimeMillis() > waitUntil){
                if(gameStatus == 0){
                    tableCardTaken[0] = tableCardTaken[1] = tableCardTaken[2] = false;
                }else if(gameStatus == 1){
                    tableCardTaken[0] = tableCardTaken[1] = tableCardTaken[2] = false;
                }else if(gameStatus == 2){  // Karte(n) auf dem Tisch wählen (tauschen)
                    tableCardTaken[0] = tableCardTaken[1] = tableCardTaken[2] = false;
                }else if(gameStatus == 3){
                    // A computer turn calls checkWinner first. If the round goes on, the seat
                    // moves, is marked as having moved, and the state moves to the following pause
                    // state after 500 ms.
                    if(!checkWinner(1)){
                        playComputerTurn(1);
                        ended[1] = true;
                        gameStatus++;
                        waitUntil = System.currentTimeMillis() + 500;
                    }
                }else if(gameStatus == 4){
                    // The pause states 4, 6 and 8 clear the marks of the last computer swap before
                    // the next seat plays.
                    gameStatus++;
                    waitUntil = System.currentTimeMillis() + 500;
                    tableCardTaken[0] = tableCardTaken[1] = tableCardTaken[2] = false;
                    for(int a = 0; a < 4; a++)swappedCards[a] = false;
                }else if(gameStatus == 5){
                    if(!checkWinner(2)){
                        playComputerTurn(2);
                        ended[2] = true;
                        gameStatus++;
                        waitUntil = System.currentTimeMillis() + 500;	
                    }            
                }else if(gameStatus == 6){
                    gameStatus++;
                    waitUntil = System.currentTimeMillis() + 500;
                    tableCardTaken[0] = tableCardTaken[1] = tableCardTaken[2] = false;
                    for(int a = 0; a < 4; a++)swappedCards[a] = false;
                }else if(gameStatus == 7){
                    if(!checkWinner(3)){
                        playComputerTurn(3);
                        ended[3] = true;
                        gameStatus++;
                        waitUntil = System.currentTimeMillis() + 500;
                    }     
                }else if(gameStatus == 8){
                    gameStatus++;
                    waitUntil = System.currentTimeMillis() + 500;
                    tableCardTaken[0] = tableCardTaken[1] = tableCardTaken[2] = false;
                    for(int a = 0; a < 4; a++)swappedCards[a] = false;
                }else if(gameStatus == 9){
                    // State 9 is the check before seat 0 moves. If the round goes on, seat 0's
                    // pass mark is cleared and state 1 offers the actions.
                    if(!checkWinner(0)){
                        knocked[0] = 0;
                        gameStatus = 1;
                    }          
                }else if(gameStatus == 10)nextPlayer();         
            }
    
            g.setColor(0x8080C0);		
            // The top is placed bgHeight above the screen bottom.
            g.drawImage(bgImg, screenWidth / 2, screenHeight - bgHeight, Graphics.TOP | Graphics.HCENTER);
            // Drawing order is background, human hand, table (hidden in state 0), the three
            // computer seats, subtitle, and then any overlay on top.
            drawHand(g);
            if(gameStatus != 0)drawTable(g);
            drawPlayer(1, g);
            drawPlayer(2, g);
            drawPlayer(3, g);
	
            // The subtitle is centered 116 px above the bottom, above the action row.
            if(subtitle != null)
                fontRenderer.drawCentered(subtitle, g, screenWidth / 2, screenHeight - 116);
            if(menuMode){
                // The menu box is about 108 px wide at the bottom right, with six rows 14 px
                // apart; asterisks mark the row at menuIndex.
                g.setColor(0x335588);
                g.fillRect(screenWidth - 106 - 2, screenHeight - 84 - 3, screenWidth - (screenWidth - 106) + 2, screenHeight - (screenHeight - 84) + 2);
                if(menuIndex == 0)fontRenderer.drawText("*Back*", g, screenWidth - 106, screenHeight - 84);else fontRenderer.drawText(" Back ", g, screenWidth - 106, screenHeight - 84);
                if(menuIndex == 1)fontRenderer.drawText("*Rules*", g, screenWidth - 106, screenHeight - 84 + 14);else fontRenderer.drawText(" Rules ", g, screenWidth - 106, screenHeight - 84 + 14);
                if(menuIndex == 2)fontRenderer.drawText("*Info*", g, screenWidth - 106, screenHeight - 84 + 28);else fontRenderer.drawText(" Info ", g, screenWidth - 106, screenHeight - 84 + 28);
                if(menuIndex == 3)fontRenderer.drawText("*Options*", g, screenWidth - 106, screenHeight - 84 + 42);else fontRenderer.drawText(" Options ", g, screenWidth - 106, screenHeight - 84 + 42);
                if(menuIndex == 4)fontRenderer.drawText("*New Game*", g, screenWidth - 106, screenHeight - 84 + 56);else fontRenderer.drawText(" New Game ", g, screenWidth - 106, screenHeight - 84 + 56);
                if(menuIndex == 5)fontRenderer.drawText("*Quit*", g, screenWidth - 106, screenHeight - 84 + 70);else fontRenderer.drawText(" Quit ", g, screenWidth - 106, screenHeight - 84 + 70);	
            }if(optionMode){
                // The options box spans the bottom of the screen with rows 15 px apart, and its
                // row order matches the FIRE cases in keyPressed.
                String knockAsPassText = "";
                String knockInFirstRoundText = "";
                String livesText = "";
                g.setColor(0x335588);
                g.fillRect(0, screenHeight - 75 - 3, screenWidth - 2 + 2, screenHeight - (screenHeight - 75) + 2);
                if(knockAsPass)knockAsPassText = "Yes";else knockAsPassText = "No";
                if(knockInFirstRound)knockInFirstRoundText = "Yes";else knockInFirstRoundText = "No";
                livesText = "" + maxLeben;
                if(menuIndex == 0)fontRenderer.drawText("*Knock as pass: " + knockAsPassText + "*", g, 2, screenHeight - 75);else fontRenderer.drawText(" Knock as pass: " + knockAsPassText + " ", g, 2, screenHeight - 75);
                if(menuIndex == 1)fontRenderer.drawText("*Knock in 1st round: " + knockInFirstRoundText + "*", g, 2, screenHeight - 75 + 15);else fontRenderer.drawText(" Knock in 1st round: " + knockInFirstRoundText + " ", g, 2, screenHeight - 75 + 15);
                if(menuIndex == 2)fontRenderer.drawText("*Lives: " + livesText + "*", g, 2, screenHeight - 75 + 30);else fontRenderer.drawText(" Lives: " + livesText + " ", g, 2, screenHeight - 75 + 30);
                if(menuIndex == 3)fontRenderer.drawText("*Back*", g, 2, screenHeight - 75 + 60);else fontRenderer.drawText(" Back ", g, 2, screenHeight - 75 + 60);      
            } 
        
            // The menu hint sits in the bottom-right corner.
            if(!menuMode && !optionMode)g.drawImage(menuImg, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            // Returning here skips the splash code, which runs only until the game screen takes
            // over.
            return;
        }
        // Splash- bzw. Titel-Bildschirm
        if(showTimer - System.currentTimeMillis() > 1500)g.drawImage(loadingImg, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        else g.drawImage(titleImg, screenWidth / 2, screenHeight - bgHeight, Graphics.TOP | Graphics.HCENTER);
        // The game images load once, on the fourth frame, while the title is shown. If a load
        // throws, the exception is printed and the images after it stay unloaded.
        if(counter > 3 && !imagesLoaded){ // Spiel-Bilder einmalig laden
            imagesLoaded = true;

            try{
                    cardImg = Image.createImage("/card.0.png");
                    backCardImg = Image.createImage("/back.0.png");
                    selectImg = Image.createImage("/select.png");
                    curKnockPassImg = Image.createImage("/select2.png");
                    // The arrays are created again before they are filled.
                    klopfImg = new Image[2]; schiebenImg = new Image[2]; schwimmenImg = new Image[3]; handImgs = new Image[2];
                    alleImg = Image.createImage("/alle.png");
                    topImg = Image.createImage("/oben.png");
                    bottomImg = Image.createImage("/unten.png");
                    infoImg = Image.createImage("/score.png");
                    menuImg = Image.createImage("/menu.png");
                    klopfImg[0] = Image.createImage("/klopfen1.png");    
                    klopfImg[1] = Image.createImage("/klopfen2.png");    	
                    schiebenImg[0] = Image.createImage("/schieben1.png");    
                    schiebenImg[1] = Image.createImage("/schieben2.png"); 
                    schwimmenImg[0] = Image.createImage("/schwimmen1.png");    
                    schwimmenImg[1] = Image.createImage("/schwimmen2.png"); 
                    schwimmenImg[2] = Image.createImage("/schwimmen3.png");       	
                    streichholzImg = Image.createImage("/streicholz.png");    
                    bgImg = Image.createImage("/bkg.png");
                    succImg = Image.createImage("/siegerscreen.png");
                    handImgs[0] = Image.createImage("/daumenrunter1.png");
                    handImgs[1] = Image.createImage("/daumenrunter2.png");
            }catch(Exception ex){System.out.println("Canvas: Ex2: " + ex.toString());}
        }
    }

    /** Zeigt das Ergebnis der Partie bzw. die neuen Stände an  */
    private void drawResults(Graphics g, int place){
        // The place line is centered at y 130, and the four place counts are listed from y 202
        // about 17 px apart.
        g.drawImage(succImg, screenWidth/2, 0, Graphics.TOP | Graphics.HCENTER);
        fontRenderer.drawCentered(place + ". Place", g, screenWidth/2, 130);
        fontRenderer.drawText("1. " + wins[0] + " times", g, 30, 202);
        fontRenderer.drawText("2. " + wins[1] + " times", g, 30, 219);
        fontRenderer.drawText("3. " + wins[2] + " times", g, 30, 236);
        fontRenderer.drawText("4. " + wins[3] + " times", g, 30, 252);
    }

    /** liefert den Wert (* 10) eines 3-Karten-Blattes
    @param c Blatt  */
    private int getCardvalue(int[] c){
        // Values are points times ten so the half point fits an int. Rank index 7 scores 11,
        // indices 3 to 6 score 10, and 0, 1 and 2 score 7, 8 and 9.
        int max = 0, suitPoints[] = new int[4];
        // Drei gleiche Werte (305 oder 330)
        if(c[0] % 8 == c[1] % 8 && c[0] % 8 == c[2] % 8){
            // Three equal ranks take priority over suit counting: three cards of index 7 give 330,
            // and any other triple gives 305.
            if(c[0] % 8 == 7){			// 3 * 'Ass'
                return 330;
            }else return 305;			// 3 * x
        }
        // Punkte je Farbe aufaddieren
        for(int i = 0; i < 3; i++){
            // Points are added per suit and the best suit counts. For example, cards 7, 6 and 13
            // give suit 0 11 + 10 = 21 and suit 1 10, since 13 is suit 1 index 5, so the result is
            // 210.
            int s = c[i] / 8;
            suitPoints[s] += (c[i] % 8)==0 ? 7 : (c[i] % 8)==1 ? 8 : (c[i] % 8)==2 ? 9 :
                      (c[i] % 8)==3 ? 10 : (c[i] % 8)==4 ? 10 : (c[i] % 8)==5 ? 10 :
                      (c[i] % 8)==6 ? 10: (c[i] % 8)==7 ? 11 : 0;
        }
        // At least one suit holds a card, so the result is never below 70.
        for(int i = 0; i < 4; i++)if(suitPoints[i] > max)max = suitPoints[i];
        return max * 10;	
    }

    /**  Erzeugt den Label-String für das Blatt c; ein halber Punkt wird als ",5" angehängt.
    @param c Blatt */
    private String getLabel(int[] c){
        // 305 becomes 30,5. Every other value ends in 0 and prints as whole points, so 310 gives
        // 31.
        int value = getCardvalue(c);
        String label = value / 10 + "";
        if(value % 10 == 5)label += ",5";
        return label;
    }

    /**  Computer-Zug für Spieler p
    @param p Spieler  */
    private void playComputerTurn(int p){
        // found, handSlot and tableSlot remember the best single exchange. c starts as the current
        // hand value and only rises.
        int found = 0, handSlot = 0, tableSlot = 0, v = 0;
        int[] t = new int[3];
        int c = getCardvalue(players[p]);
        // The seat's earlier knock or pass is cleared here, together with every seat's swap marks.
        knocked[p] = 0;
        tableCardTaken[0] = tableCardTaken[1] = tableCardTaken[2] = false;
        swappedCards[0] = swappedCards[1] = swappedCards[2] = swappedCards[3] = false;
        // The starting computer seat keeps its dealt hand on its first turn: ended[p] is still
        // false then, so the method returns before choosing a move.
        if(!ended[p] && startingPlayer == p)return;
        // Tries all nine exchanges of one hand card with one table card on a copy. Only a strictly
        // higher value replaces the best, so among equal results the first one found is kept.
        for(int x = 0; x < 3; x++)for(int y = 0; y < 3; y++){	// x = Hand; y = Tisch
            t[0] = players[p][0]; t[1] = players[p][1]; t[2] = players[p][2];
            t[x] = table[y];
            if((v = getCardvalue(t)) > c){c = v;found = 1;handSlot = x;tableSlot = y;}
        }   
        // Taking the whole table is chosen only if it also beats the best single exchange, since c
        // now holds that value. If no exchange helps, the seat knocks when its hand is above 25
        // points and knocking is allowed; otherwise it passes.
        if(getCardvalue(table) > c){
            t[0] = table[0]; t[1] = table[1]; t[2] = table[2];
            table[0] = players[p][0]; table[1] = players[p][1]; table[2] = players[p][2];
            players[p][0] = t[0]; players[p][1] = t[1]; players[p][2] = t[2];
            // All three table slots are hidden until the next pause state.
            tableCardTaken[0] = tableCardTaken[1] = tableCardTaken[2] = true;
            swappedCards[p] = true;
        } else if(found != 0){
            int tmp = players[p][handSlot];
            players[p][handSlot] = table[tableSlot];
            table[tableSlot] = tmp;
            // tableCardTaken hides the table slot that was taken, and swappedCards makes
            // drawPlayer show four backs. The next even status clears both.
            tableCardTaken[tableSlot] = true;
            swappedCards[p] = true;
        }else if(getCardvalue(players[p]) > 250 && (knockInFirstRound || !firstRound))knocked[p] = 1;else knocked[p] = 2;
    }

    /** liefert den Wert eines gespeicherten Bytes (negative Werte werden auf über 127 abgebildet)
    @param x Byte  */
    private static int toUnsigned(byte x){
        // Reverses writeByte: a stored negative byte b means 127 - b, so -73 reads as 200 and -128
        // as 255, while 0 to 127 read as themselves.
        if(x < 0)return 127 - x;else return x;
    }

    /** liest einen short (als 2 bytes) aus.
    @param x Byte-Array
    @param i Startindex  */
    private int readShort(byte x[], int i){
        // Little-endian, low byte first. For example, bytes 36 and 0 give 36, and bytes 0 and 1
        // give 256.
        return toUnsigned(x[i]) + (toUnsigned(x[i + 1]) * 256);	// equivalent zu (<< 8)
    }

    /** schreibt Byte in Array
    @param x Byte-Array
    @param i Startindex
    @param value Byte, der geschrieben werden soll  */
    private static void writeByte(byte x[], int i, int value){
        // Values from 128 to 255 are stored as 127 - value, which gives -1 to -128 and fits a
        // byte; toUnsigned maps them back.
        if(value > 127)value = 127 - value;
        x[i] = (byte)value;
    }

    /** schreibt Short (2 Bytes) in Array
    @param x Byte-Array
    @param i Startindex
    @param value Short, der geschrieben werden soll  */
    private void writeShort(byte x[], int i, int value){   writeByte(x, i, value & 255); writeByte(x, i + 1, value / 256);	// equivalent zu value >> 8
    }

    // Speichert Optionen und Highscore (wie oft welcher Platz erreicht wurde)
    private void saveGame(){
        // Without a store nothing is saved, so scores and option changes last only for this
        // session.
        if(rs == null)return;
        record = new byte[10];
        // Options are packed as the lives in the low bits, plus 32 for first-round knocking and 64
        // for knock-as-pass. For example, 4 lives with knock-as-pass gives 68.
        int options = maxLeben;
        if(knockInFirstRound)options |= 32;
        if(knockAsPass)options |= 64;
        writeShort(record, 0, wins[0]);
        writeShort(record, 2, wins[1]);
        writeShort(record, 4, wins[2]);
        writeShort(record, 6, wins[3]);
        writeShort(record, 8, options);		// Optionen verpacken
        try{
            // Rewrites record 1. If that fails, as it does when no record exists yet, the data is
            // added as a new record, which in an empty store becomes record 1.
            rs.setRecord(1, record, 0, 10);
        }catch(Exception ex){
            ex.printStackTrace();
            System.out.println("Canvas: Ex3: " + ex.toString());
            try{
                rs.addRecord(record, 0, 10);
            }catch(Exception ex2){ 
                ex2.printStackTrace();
                System.out.println("Canvas: Ex4: " + ex2.toString());
            }
        }
    }
}
