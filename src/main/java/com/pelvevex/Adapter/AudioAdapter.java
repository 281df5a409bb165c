/*
 * Shows audio files as rows where the selected row reveals a trim range bar and an OK button, and
 * reports the chosen start and end to a listener. onBindViewHolder fills each row through
 * MyViewHolder.bind. bind reads the file's length with MediaMetadataRetriever and hands it to
 * setSeekBar, which sets the bar's range in milliseconds and attaches listeners that format the
 * thumb positions. Tapping a row stores it in index and rebinds every row. Releasing a thumb sets
 * isplay and sends the range through onRangeChanged; OK then calls trimAudio only while isplay is
 * set and doubleClick is still true. The static list, index, isplay and doubleClick are shared by
 * all rows.
 */
package com.pelvevex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.example.audiomixmain.R;
import com.pelvevex.Model.AudioModel;
import com.pelvevex.Utils.Global;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists AudioModel rows. One row at a time is the selected one (index); it shows the OK bar. The
 * list is static, so each new adapter replaces it for every existing instance.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {

    public MyListener myListener;
    public static ArrayList<AudioModel> arrayList;
    public static boolean istrue;
    public Activity activity;
    /**
     * Position of the selected row; starting at 0 makes the first row the selected one before any
     * tap.
     */
    private int index = 0;
    /**
     * Adapter-wide, not per row: it is set true by any row's final-value listener, so a release on
     * one row's bar also lets OK through on the selected row.
     */
    boolean isplay = false;
    Context context;

    /**
     * Starts true; the OK tap that calls trimAudio sets it false, after which row taps do nothing
     * and OK only shows "wait..." until it is set true again.
     */
    boolean doubleClick=true;
    public AudioAdapter(Context context, ArrayList<AudioModel> arrayList, Activity activity, MyListener myListener) {
        this.myListener = myListener;
        this.context = context;
        // Writes the static list, so every AudioAdapter instance, older ones included, now reads
        // and counts this list.
        AudioAdapter.arrayList = arrayList;
        this.activity = activity;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Fills title, time and seek bar for this row; the listeners below capture position as it
        // is at this bind.
        holder.bind(holder, position);

        holder.selecteTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored while doubleClick is false, that is, after a trim has been
                // requested.
                if (doubleClick) {
                    // The listener gets the tapped file's path, the row's expanded flag is cleared
                    // and the row becomes the selected one; the full rebind then moves the OK bar
                    // and range bar to it.
                    myListener.notPlay(AudioAdapter.arrayList.get(position).getAudioFilePath());
                    AudioAdapter.arrayList.get(position).setExpanded(false);
                    index = position;
                    notifyDataSetChanged();
                }
            }
        });
        holder.okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Tag ", AudioAdapter.arrayList.get(position).getAudioFilePath());
                if (doubleClick) {
                    // isplay turns true only after some range bar's thumb was released, so OK
                    // pressed before any release shows the hint instead.
                    if (isplay) {
                        // Cleared before trimAudio, so any further OK taps show "wait..." instead
                        // of starting another trim.
                        doubleClick=false;
                        myListener.trimAudio(position);
                    } else {
                        Toast.makeText(context, "Select properly", Toast.LENGTH_SHORT).show();
                    }
                }
                    else
                { Toast.makeText(context, "wait...", Toast.LENGTH_SHORT).show();

                }


            }
        });

        // Visibility depends on the selected row's expanded flag, not each row's own. After a row
        // tap that flag is false, so the selected row shows its range bar and OK bar and every
        // other row hides both; were it true, the selected row would hide its bar and all others
        // would show theirs.
        if (index == position) {
            holder.rangebar.setVisibility(arrayList.get(index).isExpanded() ? View.GONE : View.VISIBLE);
            holder.linear_0k.setVisibility(View.VISIBLE);
        } else {
            holder.rangebar.setVisibility(arrayList.get(index).isExpanded() ? View.VISIBLE : View.GONE);
            holder.linear_0k.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so it reflects whichever adapter assigned it last.
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView musicName, time;
        ImageView okbutton;
        CrystalRangeSeekbar rangeSeekbar;
        TextView tvMin;
        TextView tvMax;
        String minute;
        String second;
        String out;
        String duration;
        LinearLayout linear_0k;
        LinearLayout selecteTouch;
        RelativeLayout relativeLayout;
        RelativeLayout rangebar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            musicName = itemView.findViewById(R.id.MusicName);
            okbutton = itemView.findViewById(R.id.imageofaudio);
            time = itemView.findViewById(R.id.time);
            linear_0k = itemView.findViewById(R.id.linear_0k);
            selecteTouch=itemView.findViewById(R.id.lenear);
            relativeLayout = itemView.findViewById(R.id.showbar);
            rangeSeekbar = itemView.findViewById(R.id.rangeSeekbar4);
            tvMin = itemView.findViewById(R.id.textMin4);
            tvMax = itemView.findViewById(R.id.textMax4);
            rangebar=itemView.findViewById(R.id.rangeseekbar);
            // Starts hidden; onBindViewHolder shows it only on the selected row.
            linear_0k.setVisibility(View.GONE);



        }

        /**
         * Reads the file's duration on every bind. Any failure is caught and logged;
         * Long.parseLong(null) throws NumberFormatException when no duration is found. The time
         * label is then cleared and the range bar's listeners dropped, so a recycled holder keeps
         * nothing of its previous row but the range bar's values.
         */
        public void bind(MyViewHolder holder, int position) {

            try {
                musicName.setText(arrayList.get(position).getTitle());
                // A new retriever is created on every bind and reads the file synchronously while
                // the row is being bound.
                MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
                mediaMetadata.setDataSource(arrayList.get(position).getAudioFilePath());
                out = "";
                duration = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mediaMetadata.release();
                long millSecond = Long.parseLong(duration);

                // Example: 125000 ms gives second "5" and minute "2", shown as "02:05"; 754000 ms
                // gives "12:34"; 600000 ms gives minute "10" and second "0", shown as "10:00".
                second = String.valueOf((millSecond % 60000) / 1000);
                minute = String.valueOf(millSecond / 60000);
                out = minute + ":" + second;
                // A one-digit second and a one-digit minute each get a leading zero; minutes of
                // two or more digits print as they are, so 3725000 ms shows "62:05" rather than
                // splitting off hours.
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

                // The seek bar is configured only after the duration parsed, so a failed read
                // leaves its range untouched.
                setSeekBar(holder, position, duration);

            } catch (Exception e) {
                time.setText("");
                rangeSeekbar.setOnRangeSeekbarChangeListener(null);
                rangeSeekbar.setOnRangeSeekbarFinalValueListener(null);
                e.printStackTrace();
                Global.printLog("TAg", "ok");
            }


        }
    }

    private void setSeekBar(MyViewHolder holder, int position, String duration) {
        try {
            // duration is the same millisecond text that bind parsed; the bar runs from 0 to that
            // value.
            long maxMillis = Long.parseLong(duration);
            Log.e("Tag value max", String.valueOf(maxMillis / 1000));
            // A length beyond Integer.MAX_VALUE makes parseInt throw NumberFormatException, a
            // subclass of IllegalArgumentException, so the catch below leaves the bar without
            // range or listeners.
            int durationMillis = Integer.parseInt(duration);
            Log.e("Tag", String.valueOf(durationMillis));
            // These steps only feed the log: 3725000 ms leaves 125000 past the hour and 5000 past
            // the minute, so 5 seconds.
            int millisInHour=durationMillis%(1000*60*60);
            int millisInMinute =millisInHour %(1000*60);
            int secondsInMinute=millisInMinute/1000;
            Log.e("Tag", String.valueOf(secondsInMinute));

            // The range is in milliseconds and setGap(10000) is in those same units; apply()
            // commits the chained settings.
            holder.rangeSeekbar.setMinValue(0).setMaxValue(maxMillis).setGap(10000 ).apply();
            // Live updates only refresh the two labels; nothing reaches the listener until a thumb
            // is released.
            holder.rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    Log.e("TAg minvalue", String.valueOf(minValue));
                    Log.e("TAg maxvalue", String.valueOf(maxValue));

                    long minutes = 0;
                    long seconds = 0;
                    long hours = 0;


                    try {
                        // Values go through their text form, so a Number whose text is not a whole
                        // number makes parseLong throw and the labels keep their last text.
                        long maxMillisValue = Long.parseLong(String.valueOf(maxValue));
                        Log.e("TAg maxMillis", String.valueOf(maxMillisValue));

                        // Example: 3725000 ms gives 3725 s, hours 1 with 125 s left, then minutes
                        // 2 and seconds 5.
                        seconds = maxMillisValue / 1000;
                        Log.e("TAg duration", String.valueOf(seconds));

                        hours = seconds / 3600;

                        Log.e("TAg hours", String.valueOf(hours));
                        if (hours != 0) {
                            seconds -= (hours * 3600);
                        }
                        minutes = (seconds / 60);
                        seconds -= (minutes * 60);

                        Log.e("TAg hours", String.valueOf(seconds));
                        long minMillis = Long.parseLong(String.valueOf(minValue));

                        long minSeconds = minMillis / 1000;
                        long minHours = (minSeconds / 3600);
                        if (minHours != 0) {
                            minSeconds -= (minHours * 3600);
                        }
                        long minMinutes = (minSeconds / 60);
                        minSeconds -= (minMinutes * 60);
                        String minDuration;
                        String duration;
                        // Labels use mm:ss under an hour and hh:mm:ss from an hour up: 125000 ms
                        // shows "02:05" and 3725000 ms shows "01:02:05".
                        if (minHours == 0) {
                            minDuration = String.format(Locale.getDefault(), "%02d:%02d", minMinutes, minSeconds);
                        } else {
                            minDuration = String.format(Locale.getDefault(), "%02d:%02d:%02d", minHours, minMinutes, minSeconds);
                        }

                        if (hours == 0) {
                            duration = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

                        } else {
                            duration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                        }
                        holder.tvMin.setText(minDuration);
                        holder.tvMax.setText(duration);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }


                }
            });
            holder.rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    Log.e("TAg minvalue", String.valueOf(minValue));
                    Log.e("TAg maxvalue", String.valueOf(maxValue));
                    long minutes = 0;
                    long seconds = 0;
                    long hours = 0;

                    try {
                        // Set before parsing, so OK becomes usable even if the parse below fails.
                        isplay = true;
                        long maxMillisValue = Long.parseLong(String.valueOf(maxValue));
                        seconds = maxMillisValue / 1000;
                        hours = seconds / 3600;
                        if (hours != 0) {
                            seconds -= (hours * 3600);
                        }
                        minutes = (seconds / 60);
                        seconds -= (minutes * 60);

                        long minMillis = Long.parseLong(String.valueOf(minValue));

                        long minSeconds = minMillis / 1000;
                        long minHours = (minSeconds / 3600);
                        if (minHours != 0) {
                            minSeconds -= (minHours * 3600);
                        }
                        long minMinutes = (minSeconds / 60);
                        minSeconds -= (minMinutes * 60);
                        String minDuration;
                        String duration;

                        // Unlike the live labels, both times are always hh:mm:ss here; 125000 ms
                        // gives "00:02:05".
                        minDuration = String.format(Locale.getDefault(), "%02d:%02d:%02d", minHours, minMinutes, minSeconds);


                        duration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                        // The listener gets this row's model, both time strings and the start in
                        // milliseconds truncated to an int.
                        myListener.onRangeChanged(arrayList.get(position), minDuration, duration, minValue.intValue());


                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }


                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


    }

    /**
     * Callbacks the hosting code implements: the final range of a row, a trim request with the row
     * position, and the path of a newly tapped row.
     */
    public interface MyListener {
        void onRangeChanged(AudioModel model, String audioStartTime, String audioEndTime, int minValue);

        void trimAudio(int position);

        void notPlay(String notplayingAudio);

    }
}
