/*
 * Wraps the Wi-Fi scan results that pass the camera SSID filter as rows of a RecyclerView. Tapping
 * a row checks the SSID against a saved preference list of alternating SSID and password entries.
 * When a real password is stored, the row writes the credentials into MainProtocol's static
 * fields, opens MainActivity and finishes the hosting WiFiList. Otherwise it opens WiFiDialog to
 * ask for the password. The click path uses the context captured in onCreateViewHolder, so it
 * relies on a holder having been created first.
 */
package com.drasalin.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.e350w.utils.Logger;
import com.drasalin.MainActivity;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists only scan results whose SSID contains one of the camera's fixed name substrings. The match
 * is case-sensitive, so other casings are dropped.
 */
public class WiFiAdapter extends RecyclerView.Adapter<WiFiAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Filled only by the constructor, keeping the scan order. A network seen through several
     * access points gives one row per ScanResult, so the same SSID can appear more than once.
     */
    private List<ScanResult> mItems = new ArrayList<>();
    /**
     * Replaced with a fresh read of the preference on every click.
     */
    ArrayList<String> savaData = new ArrayList<>();

    public WiFiAdapter(List<ScanResult> wifiScanResults) {
        for (int i = 0; i < wifiScanResults.size(); i++) {
            if (wifiScanResults.get(i).SSID.contains("MYDEAN") || wifiScanResults.get(i).SSID.contains("MyDean")
                    || wifiScanResults.get(i).SSID.contains("EXAMPLECAM") || wifiScanResults.get(i).SSID.contains("ExampleCam")) {
                mItems.add(wifiScanResults.get(i));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        // Kept for the click listener, which starts activities and dialogs and casts this context
        // to WiFiList.
        mContext = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setItem(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvWifiName;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // rebound, so the next check drops such clicks.
                    int pos = getAdapterPosition(); // 클릭된 position
                    Logger.e("pos: " + pos);
                    if (pos != RecyclerView.NO_POSITION) {
                        String ssid = mItems.get(pos).SSID; // ssid
                        Logger.e("ssid: " + ssid);

                        // saved list holds ssid/password pairs
                        savaData = MainFreeView.getStringArrayPref(mContext, "save_WiFi_Data");
                        if (!savaData.isEmpty()) {
                            // Even indices hold SSIDs and the next odd index holds the password.
                            // For example, with ["CamA","pw1","CamB","null"], tapping CamB matches
                            // at index 2 and reads "null" at index 3.
                            for (int i = 0; i < savaData.size(); i += 2) {
                                if (ssid.equals(savaData.get(i))) {
                                    // The literal string "null" marks a saved SSID that has no
                                    // usable password.
                                    if (!savaData.get(i + 1).equals("null")) {

                                        Intent intent = new Intent(mContext, MainActivity.class);

                                        // OnStopFlag2 is set to false so that WiFiList.onStop,
                                        // running as this screen closes, does not tear down the
                                        // connection and kill the process.
                                        MainProtocol.wifiAdapter = true;
                                        MainProtocol.ssid = savaData.get(i);
                                        MainProtocol.pw = savaData.get(i + 1);
                                        MainProtocol.OnStopFlag2 = false;

                                        // The cast requires the adapter's RecyclerView to live
                                        // inside a WiFiList activity.
                                        mContext.startActivity(intent);
                                        ((WiFiList) mContext).finish();

                                        return;
                                    } else {
                                        // A saved SSID with the "null" password asks for the
                                        // password again.
                                        new WiFiDialog(mContext).callFunction(ssid);
                                        return;
                                    }
                                }
                            }
                            // No saved pair for this SSID: asked once.
                            new WiFiDialog(mContext).callFunction(ssid);
                        } else {
                            // With no saved pairs at all, every tap asks for the password.
                            new WiFiDialog(mContext).callFunction(ssid);
                        }
                    }
                }
            });
            // The view is looked up once per holder, and setItem reuses it on each rebind.
            tvWifiName = itemView.findViewById(R.id.tvSSID);
        }
        public void setItem(ScanResult result) {
            tvWifiName.setText(result.SSID);
        }
    }
}
