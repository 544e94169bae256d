package com.weldano.sunmobile.emoji;

import android.view.View;
import android.widget.TextView;

import com.weldano.sunmobile.R;

/**
 * Holds one cell of the emoji panel's grid and the emoji it shows.
 */
public class EMoJiViewHolder {

    /**
     * Told when an emoji of the panel is tapped.
     */
    public interface OnEMoJiIconClickedListener {
        void onEMoJiIconClicked(EMoJiIcon icon);
    }

    final TextView tvEmoji;
    EMoJiIcon icon;

    EMoJiViewHolder(View itemView) {
        tvEmoji = (TextView) itemView.findViewById(R.id.tv_emoji);
    }

    void bind(EMoJiIcon icon) {
        this.icon = icon;
        tvEmoji.setText(icon.getEmoji());
    }
}
