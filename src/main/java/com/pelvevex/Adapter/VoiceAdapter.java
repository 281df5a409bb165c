/*
 * Binds a list of Voice items into RecyclerView rows, each showing the item's image and name. A
 * tap on a row passes that row's position to the slectedEffect callback given at construction.
 * swapData replaces the whole list and redraws every row.
 */
package com.pelvevex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.R;
import com.pelvevex.Model.Voice;

import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.MyViewHolder> {
    /**
     * Position passed with the last swapData call; 0 until then.
     */
    int mPos = 0;
    slectedEffect slectedEffect;
    List<Voice> data;

    public VoiceAdapter(List<Voice> data, VoiceAdapter.slectedEffect slectedEffect) {
        this.data = data;
        this.slectedEffect = slectedEffect;
    }

    /**
     * Replaces the list and refreshes all rows at once, so every visible row is rebound and its
     * click listener gets its position in the new list.
     */
    public void swapData(List<Voice> data, int mPos) {
        this.mPos = mPos;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list2, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Voice info = data.get(position);
        holder.mImgList.setImageResource(info.getImage());
        holder.mTxtList.setText(info.getName());
        // The listener captures the position at bind time; because data changes go through a full
        // refresh, rows are rebound and the captured value stays in step with the list.
        holder.mMainEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slectedEffect.Voiceselect(position);
            }
        });
    }


    /**
     * Implemented by the adapter's owner to learn which row was tapped, by its index in the
     * current list.
     */
    public interface slectedEffect {
        void Voiceselect(int position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtList;
        ImageView mImgList;
        RelativeLayout mMainEffect;

        public MyViewHolder(View itemView) {
            super(itemView);
            mMainEffect = itemView.findViewById(R.id.mMainEffect);
            mImgList = itemView.findViewById(R.id.mImgList);
            mTxtList = itemView.findViewById(R.id.mTxtList);

        }
    }
}
