/*
 * Shows a RecyclerView row for each bitmap, with the matching file name string beside it. The two
 * lists are parallel: position n binds progressfile entry n and bitmap entry n, and setData swaps
 * both references together.
 */
package com.mobile.bnperks.adapters;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.R;

import java.util.ArrayList;

public class ProgressFileAdaptor extends RecyclerView.Adapter<ProgressFileAdaptor.ProgressViewHolder> {
    private ArrayList<String> progressfile;
    private ArrayList<Bitmap> bitmapArrayList;
    public ProgressFileAdaptor(ArrayList<String> progressfile,ArrayList<Bitmap> bitmapArrayList) {
        this.progressfile = progressfile;
        this.bitmapArrayList=bitmapArrayList;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder{
        private ProgressBar progressBar;
        private ImageView imageView;
        private TextView textView;
        ProgressViewHolder(View view) {
            super(view);
            textView = (TextView)view.findViewById(R.id.filetext);
            imageView= (ImageView)view.findViewById(R.id.imagemutiple);
        }
    }
    /**
     * Replaces both list references and makes no notify call of its own.
     */
    public void setData(ArrayList<String> progressfile,ArrayList<Bitmap> bitmapArrayList){
        this.progressfile=progressfile;
        this.bitmapArrayList=bitmapArrayList;
        Log.e("viewholder","data being set ");
    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_file_layout,parent,false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgressViewHolder holder, int position) {
        // The text list must be at least as long as the bitmap list, since getItemCount counts
        // bitmaps; with 3 bitmaps and 2 names, position 2 throws IndexOutOfBoundsException.
        holder.textView.setText(progressfile.get(position));
        holder.imageView.setImageBitmap(bitmapArrayList.get(position));
        Log.e("viewholder","bind view holder "+holder);
    }

    @Override
    public int getItemCount() {
        return bitmapArrayList.size();
    }

}
