/*
 * Fills the same three-column row layout from three parallel string lists: the entry at one
 * position in each list goes into the first, second and third text view. getCount reads only the
 * first list's size, so the other two must hold at least as many entries, or getView throws
 * IndexOutOfBoundsException. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.minenor.sattamatkainewratan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GridviewAdapter1 extends BaseAdapter {
    /**
     * The only list that sets the row count; getItem also returns its entries.
     */
    private ArrayList<String> listCountry;
    private ArrayList<String> listFlag;
    private ArrayList<String> vis;
    private Activity activity;
    private List<nmlst> mGroupCollection = new ArrayList<nmlst>();
    /**
     * All three lists are kept by reference, not copied, so later changes by the caller show up on
     * the next redraw.
     */
    public GridviewAdapter1(Activity activity, ArrayList<String> listCountry, ArrayList<String> listFlag, ArrayList<String> vis) {
        this.listCountry = listCountry;
        this.listFlag = listFlag;
        this.activity = activity;
        this.vis=vis;
    }

    @Override
    public int getCount() {
        return listCountry.size();
    }

    @Override
    public String getItem(int i) {
        return listCountry.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder holder = null;
        // A new view is inflated only when none is passed in for reuse; a reused view keeps its
        // holder in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.gridview_row, null);
            holder.txtViewTitle = view.findViewById(R.id.gdtextView1);
            holder.txtViewTitle1 = view.findViewById(R.id.gdtextView2);
            holder.txtViewTitle2 = view.findViewById(R.id.gdtextView3);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Index position is read from all three lists, which is why they must line up entry for
        // entry.
        holder.txtViewTitle.setText(listCountry.get(position));
        holder.txtViewTitle1.setText(listFlag.get(position));
        holder.txtViewTitle2.setText(vis.get(position));
        return view;
    }
    public static class ViewHolder {
        public TextView txtViewTitle;
        public TextView txtViewTitle1;
        public TextView txtViewTitle2;
    }
    public void refresh(List<nmlst> mGroupCollection1) {
        mGroupCollection.clear();
        mGroupCollection.addAll(mGroupCollection1);
        notifyDataSetChanged();
    }

}
