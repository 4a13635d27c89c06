/*
 * Binds each DrawerItem's title and icon to a recycled row. The highlight is recomputed on every
 * bind from the saved FRAGMENT position, so a change to that value shows only when rows are bound
 * again.
 */
package com.pelnotra.audioplayer.mp3.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.models.DrawerItem;

import java.util.ArrayList;

/**
 * The navigation drawer's rows: icon and title. The row of the current screen (the int "FRAGMENT"
 * in the "VALUES" preferences) is drawn in the primary colour.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private ArrayList<DrawerItem> drawerItems;
    private Context context;
    /**
     * A resolved colour value used for both the title text and the icon tint.
     */
    private int colorPrimary;

    public DrawerAdapter(ArrayList<DrawerItem> drawerItems, Context context, int colorPrimary) {
        this.drawerItems = drawerItems;
        this.context = context;
        this.colorPrimary = colorPrimary;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DrawerItem item = drawerItems.get(position);
        holder.title.setText(item.getTitle());
        holder.icon.setImageDrawable(item.getIcon());

        // With no context given, the row's own context reads the preferences.
        Context ctx = context != null ? context : holder.itemView.getContext();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        // With no FRAGMENT value saved, the default 0 highlights the first row.
        if (sharedPreferences.getInt("FRAGMENT", 0) == position) {
            holder.title.setTextColor(colorPrimary);
            holder.title.setTypeface(null, Typeface.BOLD);
            holder.icon.setColorFilter(colorPrimary);
        } else {
            // Recycled holders keep the last row's styling, so the plain look is set explicitly
            // here.
            holder.title.setTextColor(Color.BLACK);
            holder.title.setTypeface(null, Typeface.NORMAL);
            holder.icon.clearColorFilter();
        }
    }

    @Override
    public int getItemCount() {
        return drawerItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.drawer_row_icon);
            title = (TextView) itemView.findViewById(R.id.drawer_row_title);
        }
    }
}
