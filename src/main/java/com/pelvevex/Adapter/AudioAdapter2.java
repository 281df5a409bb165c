/*
 * Each bind reads the file's length with MediaMetadataRetriever and prints it as minutes and
 * seconds next to the title. A tap on the row's bar area is wired to the listener's musicpath. The
 * holder reads the static list by the position it is given, the same list that getItemCount
 * counts.
 */
package com.pelvevex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.R;
import com.pelvevex.Model.AudioModel2;
import com.pelvevex.Utils.Global;

import java.util.ArrayList;

/**
 * Lists AudioModel2 rows with title and length. Tapping a row hands its file path to the listener.
 * The list is static, so a newly built adapter replaces it for all instances.
 */
public class AudioAdapter2 extends RecyclerView.Adapter<AudioAdapter2.MyViewHolder> {

    public MyListener myListener2;
    public static ArrayList<AudioModel2> arrayList2;
    public static boolean istrue;
    public Activity activity;
    private int index = 0;
    boolean isplay = false;
    Context context;

    boolean doubleClick=true;
    public AudioAdapter2(Context context, ArrayList<AudioModel2> arrayList, Activity activity, MyListener myListener) {
        this.myListener2 = myListener;
        this.context = context;
        // Replaces the list read by every instance of this adapter.
        AudioAdapter2.arrayList2 = arrayList;
        this.activity = activity;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // bind sets the title and length text for this position.
        holder.bind(holder, position);


        // The tap reads the list at the position captured at this bind and passes that file's
        // path.
        holder.showbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myListener2.musicpath(AudioAdapter2.arrayList2.get(position).getAudioFilePath());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so it reflects whichever adapter assigned it last.
        return arrayList2.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView musicName, time;

        String minute;
        String second;
        String out;
        String duration;

        RelativeLayout showbar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            musicName = itemView.findViewById(R.id.MusicName);

            time = itemView.findViewById(R.id.time);

            showbar=itemView.findViewById(R.id.showbar);
        }

        /**
         * Reads the duration from the file on every bind. Failures are logged and clear the time
         * label, so none is left from the holder's previous row.
         */
        public void bind(MyViewHolder holder, int position) {

            try {
                musicName.setText(arrayList2.get(position).getTitle());
                MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
                // setDataSource needs a readable file at this path; if it cannot be read, it
                // throws and the catch clears the time.
                mediaMetadata.setDataSource(arrayList2.get(position).getAudioFilePath());
                out = "";
                duration = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mediaMetadata.release();
                long millSecond = Long.parseLong(duration);

                // Example: 125000 ms gives minute "2" and second "5", shown as "02:05"; 3725000 ms
                // gives "62:05", since minutes over 59 are not split into hours.
                second = String.valueOf((millSecond % 60000) / 1000);
                minute = String.valueOf(millSecond / 60000);
                out = minute + ":" + second;
                // Single-digit seconds and minutes get a leading zero; minutes of two or more
                // digits print unpadded.
                if (second.length() == 1) {

                    if (minute.length() == 1) {
                        time.setText("0" + minute + ":0" + second);
                    }
                    else if (minute.length() == 1 && second.equals("0")) {
                        time.setText(minute + ":0" + second);
                    }
                    else {
                        time.setText(minute+":0" + second);
                    }


                } else {

                    if (minute.length() == 1) {
                        time.setText("0"+minute+ ":" + second);
                    } else {

                        time.setText(minute + ":" + second);
                    }
                }

            } catch (Exception e) {
                time.setText("");
                e.printStackTrace();
                Global.printLog("TAg", "ok");
            }


        }
    }


    public interface MyListener {
        /**
         * Receives the file path of the tapped row.
         */
        void musicpath(String path);

    }

}
