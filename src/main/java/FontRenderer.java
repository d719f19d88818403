/*
 * Draws strings from one font sheet image by copying a single 8x12 cell per character and
 * advancing 8 pixels each time. The constructor loads the sheet. drawText maps each character to a
 * cell position: letters and digits are indexed along their own rows, and other characters are
 * looked up in a switch. drawCentered moves x left by half the text width and then calls drawText.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class FontRenderer {

    /**
     * Holds the sheet loaded by the constructor; it stays null if loading throws.
     */
    private Image fontImage = null;

    public FontRenderer(int width, int height) {
        try {
            this.fontImage = Image.createImage("/font.png");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Font: Ex1: " + ex.toString());
        }
    }

    final void drawText(String text, Graphics g, int x, int y) {
        for (int j = 0; j < text.length(); j++) {
            char c = text.charAt(j);
            int sX;
            int sY;
            if (c >= 'A' && c <= 'Z') {
                // Shifting left by 3 multiplies by the 8-pixel cell width, so 'C' gives 2 << 3 =
                // 16.
                sX = (c - 'A') << 3;
                // Row values sit one pixel below each row's top because the draw call subtracts 1,
                // so 1, 13, 25 and 37 read from y 0, 12, 24 and 36.
                sY = 1;
            } else if (c >= 'a' && c <= 'z') {
                sX = (c - 'a') << 3;
                sY = 13;
            } else if (c >= '0' && c <= '9') {
                sX = (c - '0') << 3;
                sY = 25;
            } else {
                // Punctuation shares the digit row unless a case below resets sY.
                sY = 25;
                switch (c) {
                    case ' ':
                        // -1 marks a blank: nothing is drawn, but x still advances by 8.
                        sX = -1;
                        break;
                    case '!':
                        sX = 80;
                        break;
                    case '"':
                        sX = 88;
                        break;
                    case '%':
                        sX = 96;
                        break;
                    case '\'':
                        sX = 104;
                        break;
                    case '(':
                        sX = 120;
                        break;
                    case ')':
                        sX = 128;
                        break;
                    case '*':
                        sX = 152;
                        break;
                    case '+':
                        sX = 160;
                        break;
                    case ',':
                        sX = 168;
                        break;
                    case '/':
                        sX = 112;
                        break;
                    case '-':
                        sX = 184;
                        break;
                    case ':':
                        sX = 200;
                        break;
                    case '=':
                        sX = 136;
                        break;
                    case '?':
                        sX = 144;
                        break;
                    case '.':
                        sX = 176;
                        break;
                    case ';':
                        sX = 192;
                        break;
                    // These three character codes take their cells from the fourth row instead.
                    case 228:
                        sX = 0;
                        sY = 37;
                        break;
                    case 246:
                        sX = 8;
                        sY = 37;
                        break;
                    case 252:
                        sX = 16;
                        sY = 37;
                        break;
                    default:
                        // Any character not listed reuses x 160, the same cell as '+'.
                        sX = 160;
                }
            }
            if (sX != -1) {
                // Copies one 8x12 cell, untransformed and anchored top-left, to (x, y).
                g.drawRegion(this.fontImage, sX, sY - 1, 8, 12, Sprite.TRANS_NONE, x, y, 0);
            }
            // Every character, drawn or not, moves the pen by the fixed cell width.
            x += 8;
        }
    }

    final void drawCentered(String text, Graphics g, int x, int y) {
        // Half the text width at 8 pixels per character: 5 characters give 40 / 2 = 20. Only x is
        // centred; y stays the top edge.
        int halfWidth = (text.length() << 3) / 2;
        drawText(text, g, x - halfWidth, y);
    }
}
