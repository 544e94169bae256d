package com.weldano.sunmobile.emoji;

/**
 * One emoji of the panel: the Unicode character it inserts into the text.
 */
public class EMoJiIcon {

    /**
     * First and last code point of the panel's emoji: the faces U+1F600 to U+1F637, each a single
     * code point that the system font draws.
     */
    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F637;

    /**
     * The panel's emoji in order.
     */
    public static final EMoJiIcon[] DATA = new EMoJiIcon[LAST - FIRST + 1];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = new EMoJiIcon(new String(Character.toChars(FIRST + i)));
        }
    }

    private final String emoji;

    public EMoJiIcon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * The character as text (two UTF-16 chars).
     */
    public String getEmoji() {
        return emoji;
    }

    /**
     * Whether the code point is one of the panel's emoji.
     */
    public static boolean isPanelEmoji(int codePoint) {
        return codePoint >= FIRST && codePoint <= LAST;
    }
}
