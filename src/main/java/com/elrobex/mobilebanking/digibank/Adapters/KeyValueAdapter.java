/*
 * Binds a JSONArray of objects with "key" and "value" fields to list rows built from the
 * menu_confirm_list layout. Each element becomes one row, with the key and value in two text
 * views. When an element's value is empty, the key fills the whole row as a centred caption. Even
 * positions get a white background and odd positions keep the layout's own.
 */
package com.elrobex.mobilebanking.digibank.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrobex.mobilebanking.hansonmitra.R;

import org.json.JSONArray;

public class KeyValueAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the array show up in the count on the next layout pass.
     */
    JSONArray items;
    Context context;

    public KeyValueAdapter(Context context, JSONArray jsonArray)
    {
        this.items = jsonArray;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    /**
     * Rows are built straight from items by position, so no item object or stable id is given out.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view passed in is not used.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.menu_confirm_list, null);
        // Position 0 is white, 1 keeps the default background, 2 is white, and so on.
        if(i%2 == 0)
        rowView.setBackgroundColor(context.getResources().getColor(R.color.white));

        TextView keys = rowView.findViewById(R.id.keysPlace);
        TextView values = rowView.findViewById(R.id.valsPlace);
        // A missing field or non-object element stops the row part-way, so the key may be set
        // while the value keeps its layout text.
        try {
            keys.setText(items.getJSONObject(i).getString("key"));
            // An empty value marks a caption row: the key is widened to MATCH_PARENT and centred,
            // and the value view is removed from layout with GONE.
            if(items.getJSONObject(i).getString("value").equals("")) {
                ViewGroup.LayoutParams params = keys.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                keys.requestLayout();
                keys.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                values.setVisibility(View.GONE);
            } else
                values.setText(items.getJSONObject(i).getString("value"));
        } catch(Exception ex){}

        return rowView;
    }
}
