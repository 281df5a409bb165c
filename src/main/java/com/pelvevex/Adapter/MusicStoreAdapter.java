/*
 * Binds each stored audio file to a row with its title and length, and wires three buttons. Share
 * sends the file through a chooser, delete asks for confirmation and then removes both the file
 * and its list entry, and play hands the path and position to the listener. Every bind also asks
 * the media scanner to scan the row's file, and bind reads the length with MediaMetadataRetriever.
 * The static list is the single source for rows, counts and every button action, and delete
 * changes it in place.
 */
package com.pelvevex.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.R;
import com.pelvevex.Model.MusicStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists stored MusicStore files with play, share and delete buttons. The list is static, so a
 * newly built adapter replaces it for every instance.
 */
public class MusicStoreAdapter extends RecyclerView.Adapter<MusicStoreAdapter.MyViewHolder> {

    public MyListener myListener2;
    public static ArrayList<MusicStore> arrayList2;
    public static boolean istrue;
    public Activity activity;
    private int index = 0;
    boolean isplay = false;
    /**
     * Held as an Activity because it builds the AlertDialog and starts the share chooser.
     */
    Activity context;

    boolean doubleClick=true;
    public MusicStoreAdapter(Activity context, ArrayList<MusicStore> arrayList, Activity activity, MyListener myListener) {
        this.myListener2 = myListener;
        this.context = context;
        // Replaces the list that every instance reads.
        MusicStoreAdapter.arrayList2 = arrayList;
        this.activity = activity;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auiodstore, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // A scan runs on every bind, not once per file; its callback only logs the scanned path.
        MediaScannerConnection.scanFile(context, new String[] { arrayList2.get(position).getAudioFilePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("scan path",path);
                    }
                });
        // bind then fills the title and length for this position.
        holder.bind(holder, position);
       holder.mImgShare.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The file goes out as a content Uri that the receiving app is granted to read.
               Uri uri = FileProvider.getUriForFile(context, "com.example.audiomixmain.fileprovider", new File(arrayList2.get(position).getAudioFilePath()));
               // ACTION_SEND with EXTRA_STREAM, wrapped in a chooser, lets the user pick the
               // receiving app; the authority string passed to getUriForFile must match a
               // FileProvider declared for the app, or the call throws.
               Intent share = new Intent(Intent.ACTION_SEND);

               share.setType("audio/*"); // set mime type
               // Without this flag the receiving app could not open the content Uri.
               share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               share.putExtra(Intent.EXTRA_STREAM, uri); // set uri
               context.startActivity(Intent.createChooser(share, "Share Audio File"));
           }
       });
        holder.mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);

                // Setting Dialog Title
                alertDialog1.setTitle("Delete");

                // Setting Dialog Message
                alertDialog1.setMessage("Are You Sure You Want To Delete?");



                // Setting Positive "Delete" Button
                alertDialog1.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            // Confirming deletes the file, scans its path again, removes the row
                            // from the static list and redraws every row.
                            File fdelete = new File(arrayList2.get(position).getAudioFilePath());

                                fdelete.delete();

                                // The path is scanned again after deletion, so the media store
                                // sees the file's current state.
                                MediaScannerConnection.scanFile(context, new String[] { arrayList2.get(position).getAudioFilePath() }, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.e("scan path",path);
                                            }
                                        });
                            // Removal shifts later items down by one; notifyDataSetChanged rebinds
                            // all rows so each picks up its new position.
                            arrayList2.remove(position);
                                notifyDataSetChanged();


                            }
                        });

                // Setting Negative "Cancel" Button
                alertDialog1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; the file and the list stay as
                                // they were.
                                dialog.dismiss();
                            }
                        });

                // Showing Alert Message
                alertDialog1.create().show();
            }
        });


        holder.mImgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes both the path and the bound position, so the listener can relate the play
                // action to a row.
                myListener2.musicpath(arrayList2.get(position).getAudioFilePath(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so after a delete the count drops by one.
        return arrayList2.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView musicName, time;

        String minute;
        String second;
        String out;
        String duration;

        RelativeLayout showbar;
        ImageView mImgDelete,mImgShare,mImgPlay;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            musicName = itemView.findViewById(R.id.MusicName);

            time = itemView.findViewById(R.id.time);

            showbar=itemView.findViewById(R.id.showbar);
            mImgDelete=itemView.findViewById(R.id.mImgDelete);
            mImgShare=itemView.findViewById(R.id.mImgShare);
            mImgPlay=itemView.findViewById(R.id.mImgPlay);
        }

        /**
         * Reads the duration on every bind. Any failure is swallowed and clears the time label, so
         * none is left from the holder's previous row.
         */
        public void bind(final MyViewHolder holder, int position) {

            try {
                musicName.setText(arrayList2.get(position).getTitle());
                MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
                // setDataSource needs a readable file at this path; a file deleted outside this
                // adapter makes it throw here.
                mediaMetadata.setDataSource(arrayList2.get(position).getAudioFilePath());
                out = "";
                duration = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mediaMetadata.release();
                long millSecond = Long.parseLong(duration);

                // Example: 754000 ms gives minute "12" and second "34", shown as "12:34"; 65000 ms
                // gives "01:05".
                second = String.valueOf((millSecond % 60000) / 1000);
                minute = String.valueOf(millSecond / 60000);
                out = minute + ":" + second;
                // A one-digit second or minute gets a leading zero; wider minutes print unpadded,
                // as in "62:05" for 3725000 ms.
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

            }


        }
    }


    public interface MyListener {
        /**
         * Called by the play button with the row's file path and its position.
         */
        void musicpath(String path,int position);

    }

}
