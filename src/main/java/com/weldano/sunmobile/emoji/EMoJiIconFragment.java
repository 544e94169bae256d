/*
 * Builds the emoji panel from its layout: an IconAdapter fills the grid from EMoJiIcon.DATA, and a
 * grid position is also the index into DATA. Taps are not handled here but forwarded to the host
 * Activity, and only when it implements the matching listener. When the host implements neither
 * listener, the panel shows but its taps do nothing.
 */
package com.weldano.sunmobile.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.weldano.sunmobile.R;

/**
 * The emoji panel: a grid of the emoji in {@link EMoJiIcon#DATA} and a delete key. A tapped emoji
 * goes to the host Activity's {@link EMoJiViewHolder.OnEMoJiIconClickedListener}, the delete key
 * to its {@link OnEMoJiIconBackspaceClickedListener}, where the host implements them.
 */
public class EMoJiIconFragment extends Fragment {

    /**
     * Told when the panel's delete key is tapped.
     */
    public interface OnEMoJiIconBackspaceClickedListener {
        /**
         * v is the delete key view that was tapped.
         */
        void onEMoJiBackspaceClicked(View v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the fragment machinery, which
        // attaches what onCreateView returns.
        View view = inflater.inflate(R.layout.emoji_frag_panel, container, false);
        GridView grid = (GridView) view.findViewById(R.id.gv_emoji);
        grid.setAdapter(new IconAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // instanceof is false both when the fragment is detached (getActivity is null) and
                // when the host lacks the interface, so the tap is dropped instead of throwing.
                if (getActivity() instanceof EMoJiViewHolder.OnEMoJiIconClickedListener) {
                    ((EMoJiViewHolder.OnEMoJiIconClickedListener) getActivity())
                            .onEMoJiIconClicked(EMoJiIcon.DATA[position]);
                }
            }
        });
        // The delete key is looked up in the same inflated layout and gets the same host check as
        // the grid.
        view.findViewById(R.id.tv_emoji_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEMoJiIconBackspaceClickedListener) {
                    ((OnEMoJiIconBackspaceClickedListener) getActivity()).onEMoJiBackspaceClicked(v);
                }
            }
        });
        return view;
    }

    /**
     * Static, so it holds no reference to the fragment; its count and items come straight from
     * DATA.
     */
    private static class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return EMoJiIcon.DATA.length;
        }

        @Override
        public EMoJiIcon getItem(int position) {
            // Grid positions run from 0 to DATA.length - 1, which is exactly the range of DATA.
            return EMoJiIcon.DATA[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since DATA never changes order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated and given a holder only on first use. Recycled rows reuse the
            // holder stored in the tag and are bound again to the emoji at their new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_item_icon, parent, false);
                convertView.setTag(new EMoJiViewHolder(convertView));
            }
            ((EMoJiViewHolder) convertView.getTag()).bind(getItem(position));
            return convertView;
        }
    }
}
