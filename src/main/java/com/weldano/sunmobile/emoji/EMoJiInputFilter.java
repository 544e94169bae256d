package com.weldano.sunmobile.emoji;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.weldano.sunmobile.R;

/**
 * Keeps emoji that the app does not offer out of a text box: typed or pasted emoji are dropped
 * (with a short notice), except those of the app's own emoji panel ({@link EMoJiIcon#DATA}).
 */
public class EMoJiInputFilter implements InputFilter {

    private final Context context;

    public EMoJiInputFilter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(source, i);
            int next = i + Character.charCount(cp);
            boolean drop = isEmoji(cp) && !EMoJiIcon.isPanelEmoji(cp);
            if (drop && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!drop && kept != null) {
                kept.append(source, i, next);
            }
            i = next;
        }
        if (kept == null) {
            return null;
        }
        Toast.makeText(context, R.string.emoji_not_supported, Toast.LENGTH_SHORT).show();
        return kept;
    }

    /**
     * Emoji and the characters that join or style them; CJK and other text are not matched.
     */
    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D || cp == 0x20E3 || (cp >= 0xE0020 && cp <= 0xE007F);
    }
}
