/*
 * Supplies list rows from a list of nmlst records, each row showing the record's nm, rate and tm
 * strings in three text views of one row layout. getView inflates the layout only when no recycled
 * view is passed and keeps the three text view lookups in a ViewHolder stored as the view's tag.
 * refresh copies new records into the held list and notifies observers, so the list redraws.
 */
package com.minenor.sattamatkainewratan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class GridviewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Kept by reference, not copied, so refresh clears and refills the caller's own list object;
     * refresh must therefore get a different list, or clear() empties it before addAll.
     */
    private List<nmlst> mGroupCollection;


    public GridviewAdapter(Activity activity, List<nmlst> getmGroupCollection) {
        mGroupCollection = getmGroupCollection;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mGroupCollection.size();
    }

    @Override
    public Object getItem(int i) {
        return mGroupCollection.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder holder = null;
        // A recycled view always carries the ViewHolder tag set in this branch, which lets the
        // else branch skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.gridview_row, null);
            holder.txtViewTitle = view.findViewById(R.id.gdtextView1);
            holder.txtViewTitle1 = view.findViewById(R.id.gdtextView2);
            holder.txtViewTitle2 = view.findViewById(R.id.gdtextView3);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // The position runs from 0 to getCount() minus 1, so it always indexes the held list.
        holder.txtViewTitle.setText(mGroupCollection.get(position).nm);
        holder.txtViewTitle1.setText(mGroupCollection.get(position).rate);
        holder.txtViewTitle2.setText(mGroupCollection.get(position).tm);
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
