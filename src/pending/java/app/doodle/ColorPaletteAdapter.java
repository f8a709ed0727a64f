/*
 * RecyclerView adapter showing one swatch per entry of an int color array, each row inflated from
 * item_color_layout with its ColorView set to that entry's color.
 */
package app.doodle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.sdk.editor.img.paint.ColorView;

import app.res2.IdRes2;
import app.res2.LayoutIds;

import app.recycler.RecyclerAdapterBase;
import app.recycler.RecyclerHolderBase;

public class ColorPaletteAdapter extends RecyclerAdapterBase<ColorPaletteAdapter.ColorViewHolder> {
    private int[] colors;

    /**
     * The array must not be null, since getItemCount reads its length; its order fixes each
     * swatch's position.
     */
    public ColorPaletteAdapter(int[] colors, RecyclerView recyclerView) {
        super(recyclerView);
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * The base class binding runs first, then the swatch color for that position is set.
     */
    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.colorView.setColor(colors[position]);
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_color_layout, parent, false);
        return new ColorViewHolder(view);
    }

    /**
     * Finds the ColorView once when the row is created, so binding only has to set the color.
     */
    public static class ColorViewHolder extends RecyclerHolderBase {

        ColorView colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(IdRes2.color_view);
        }
    }
}
