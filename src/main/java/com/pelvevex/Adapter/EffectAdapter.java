/*
 * Shows sound effects as rows with an image and a name, and passes the tapped effect's path to the
 * slectedEffect callback given at construction. The adapter keeps the caller's list and reads it
 * on every bind and on every count.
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
import com.pelvevex.Model.SFX;

import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyViewHolder> {
    List<SFX> data;
    slectedEffect slectedEffect;

    public EffectAdapter(List<SFX> data, slectedEffect slectedEffect) {
        this.data = data;
        this.slectedEffect = slectedEffect;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectAdapter.MyViewHolder holder, final int position) {

        // Each bind sets the image resource and the label from the item at this position.
        SFX modelEffect = data.get(position);
        holder.mImgList.setImageResource(modelEffect.getImg());
        holder.mTxtList.setText(modelEffect.getName());
        holder.mMainEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read from the list at tap time, using the position this row had when
                // it was bound.
                slectedEffect.select(data.get(position).getPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mMainEffect;
        ImageView mImgList;
        TextView mTxtList;

        public MyViewHolder(View view) {
            super(view);

            mMainEffect = view.findViewById(R.id.mMainEffect);
            mImgList = view.findViewById(R.id.mImgList);
            mTxtList = view.findViewById(R.id.mTxtList);
        }
    }

    /**
     * Implemented by the caller to receive the chosen effect's path.
     */
    public interface slectedEffect {
        public void select(String path);
    }
}
