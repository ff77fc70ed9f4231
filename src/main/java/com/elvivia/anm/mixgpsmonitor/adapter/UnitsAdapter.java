/*
 * Shows tracked units in a RecyclerView, with each row joining a Datum (name, remark, active flag,
 * expiry date) to the Included entry with the same id (speed, heading, coordinates, position
 * time). Callers fill the lists with addDatums and addIncluded, then overwrite them in chunks
 * through updateDatums and updateIncluded, which use cursors that cycle over allDatums.
 * replaceDatums swaps the visible subset while allDatums keeps every unit. The lists and the tap
 * selection (selectedLatLng, selectedId, selectedPosition, followEnabled) are static, so every
 * adapter instance and other classes read the same values. Tapping a row writes the selection,
 * closes MapsActivity's drawer and animates its map. An expired unit instead opens a dialog that
 * leads to PaymentActivity.
 */
package com.elvivia.anm.mixgpsmonitor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.model.unit.Datum;
import com.elvivia.anm.mixgpsmonitor.model.unit.Included;
import com.elvivia.anm.mixgpsmonitor.view.MapsActivity;
import com.elvivia.anm.mixgpsmonitor.view.NativeTemplateStyle;
import com.elvivia.anm.mixgpsmonitor.view.PaymentActivity;
import com.elvivia.anm.mixgpsmonitor.view.PlaybackActivity;
import com.elvivia.anm.mixgpsmonitor.view.TemplateView;
import com.elvivia.anm.mixgpsmonitor.view.UnitDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnitsAdapter extends RecyclerView.Adapter<UnitsAdapter.CustomViewHolder> {
    /**
     * Every unit in arrival order. updateDatums and updateIncluded use its size as the length of
     * their cycle, and each constructor call replaces it with an empty list.
     */
    public static List<Datum> allDatums;
    /**
     * Filled by addIncluded and overwritten by index in updateIncluded. Rows find their entry by
     * id, so order here matters only for the notified index and for the overwritten slot.
     */
    public static List<Included> allIncluded;
    /**
     * The rows actually shown; getItemCount and every bound position refer to this list, not to
     * allDatums.
     */
    public static List<Datum> datums;
    /**
     * Stays -1 until a row is tapped, then holds the index in allIncluded of the tapped unit's
     * entry.
     */
    public static int selectedPosition = -1;
    /**
     * Index in allDatums where the next updateDatums chunk starts writing; it wraps to 0 after the
     * last slot.
     */
    public int datumCursor;
    public Context mContext;
    /**
     * These two values are returned by getItemViewType and matched again in onCreateViewHolder to
     * pick the layout.
     */
    public int viewTypeItem = 1;
    public int viewTypeAd = 0;
    /**
     * Last inflated row view; onCreateViewHolder falls back to it for any other view type.
     */
    public View currentView;
    public Included selectedIncluded;
    public int selectedIndex;
    public final String className = getClass().getName();
    /**
     * Same cycling cursor as datumCursor, but for allIncluded, and also bounded by the size of
     * allDatums.
     */
    public int includedCursor;
    /**
     * Coordinates the map was last animated to by a row tap; null before the first tap.
     */
    public static LatLng selectedLatLng;
    public static String selectedId;
    /**
     * Cleared while a tap's camera animation runs and set again when the animation finishes.
     */
    public static boolean followEnabled = true;

    /**
     * Because the lists are static, constructing a second adapter empties the data that the first
     * one shows as well.
     */
    public UnitsAdapter(Context context) {
        this.mContext = context;
        allDatums = new ArrayList<>();
        datums = new ArrayList<>();
        allIncluded = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return datums.size();
    }

    // the third row shows a native ad above its unit
    @Override
    public int getItemViewType(int position) {
        // The row at position 2 is still counted in getItemCount and still bound with datums entry
        // 2, which the ad layout shows below the ad.
        if (position == 2) {
            // With fewer than three entries in datums, no row uses the ad layout.
            return this.viewTypeAd;
        }
        return this.viewTypeItem;
    }

    /**
     * Each entry is notified separately at the new last index of datums. For example, with 4 rows,
     * adding 2 entries inserts at 4 and then at 5.
     */
    public void addDatums(List<Datum> dt) {
        for (Datum datum : dt) {
            datums.add(datum);
            allDatums.add(datum);
            notifyItemInserted(datums.size() - 1);
        }
    }

    public void addIncluded(List<Included> included) {
        for (Included entry : included) {
            allIncluded.add(entry);
            // Included entries have no rows of their own, so this notifies the row of the datum at
            // the same index as changed.
            notifyItemChanged(allIncluded.size() - 1);
        }
    }

    /**
     * Binding runs in stages: text from the datum, then speed and icon from the matching Included,
     * then click handlers and time for active units or dashes for inactive ones, and finally an
     * expiry check that can override all of this. If no Included matches, the first use of
     * included throws. Any exception, such as an unparseable timestamp, is caught and logged, and
     * the row stays as filled up to that point.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        try {
            final Datum datum = datums.get(position);
            // Included data is matched to the datum by id, as in the click handler below.
            Included included = null;
            // The loop keeps going after a match, so with duplicate ids the last matching entry is
            // used.
            for (Included candidate : allIncluded) {
                if (candidate.getId().equals(datum.getId())) {
                    included = candidate;
                }
            }
            holder.titleView.setText(datum.getAttributes().getName());
            holder.countView.setText(String.valueOf(datum.getAttributes().getRemark()));
            holder.speedView.setText(included.getAttributes().getSpeed() + " km/h");
            // A moving unit gets the icon named in a preferences file named after the unit (key
            // "icon"), turned to its heading.
            if (included.getAttributes().getSpeed() > 0) {
                if (!TextUtils.isEmpty(this.mContext.getSharedPreferences(datum.getAttributes().getName(), Context.MODE_PRIVATE).getString("icon", ""))) {
                    // A stored value such as "truck" is resolved as "@drawable/truck" through
                    // getIdentifier with the app's package; the parked branch below looks up
                    // "@drawable/truck_parking".
                    String iconName = "@drawable/" + this.mContext.getSharedPreferences(datum.getAttributes().getName(), Context.MODE_PRIVATE).getString("icon", "");
                    holder.iconView.setImageResource(this.mContext.getResources().getIdentifier(iconName, null, this.mContext.getPackageName()));
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_car);
                }
                holder.iconView.setRotation(included.getAttributes().getHeading());
            } else if (!TextUtils.isEmpty(this.mContext.getSharedPreferences(datum.getAttributes().getName(), Context.MODE_PRIVATE).getString("icon", ""))) {
                String iconName = "@drawable/" + this.mContext.getSharedPreferences(datum.getAttributes().getName(), Context.MODE_PRIVATE).getString("icon", "") + "_parking";
                holder.iconView.setImageResource(this.mContext.getResources().getIdentifier(iconName, null, this.mContext.getPackageName()));
                holder.iconView.setRotation(0.0f);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_car_parking);
                // Holders are recycled, so a parked icon resets any earlier rotation.
                holder.iconView.setRotation(0.0f);
            }
            // Only active units get the map click, the playback and detail buttons, and a position
            // time.
            if (datum.getAttributes().getActive()) {
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped unit's entry is found by id, and selectedIndex becomes its
                        // index in allIncluded. The last match wins.
                        for (int i = 0; i < UnitsAdapter.allDatums.size(); i++) {
                            if (UnitsAdapter.allIncluded.get(i).getId().equals(datum.getId())) {
                                UnitsAdapter.this.selectedIncluded = UnitsAdapter.allIncluded.get(i);
                                UnitsAdapter.this.selectedIndex = i;
                            }
                        }
                        // The Included coordinates are strings and are parsed to doubles here.
                        UnitsAdapter.selectedLatLng = new LatLng(Double.parseDouble(UnitsAdapter.this.selectedIncluded.getAttributes().getLat()), Double.parseDouble(UnitsAdapter.this.selectedIncluded.getAttributes().getLng()));
                        UnitsAdapter.selectedId = datum.getAttributes().getName();
                        UnitsAdapter.selectedPosition = UnitsAdapter.this.selectedIndex;
                        MapsActivity.drawerLayout.closeDrawer(GravityCompat.START);
                        // Following is paused for the two-second zoom-16 animation; onFinish turns
                        // it back on.
                        UnitsAdapter.followEnabled = false;
                        MapsActivity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(UnitsAdapter.selectedLatLng, 16.0f), 2000, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onFinish() {
                                UnitsAdapter.followEnabled = true;
                            }
                        });
                        new MapsActivity().requestMenuRefresh();
                    }
                });
                holder.playbackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UnitsAdapter.this.mContext, PlaybackActivity.class);
                        // The row's position in datums, captured at bind time, is passed as a
                        // string under "intent_playback"; the detail button uses the same key.
                        intent.putExtra("intent_playback", String.valueOf(position));
                        view.getContext().startActivity(intent);
                    }
                });
                holder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UnitsAdapter.this.mContext, UnitDetailActivity.class);
                        intent.putExtra("intent_playback", String.valueOf(position));
                        view.getContext().startActivity(intent);
                    }
                });
                // In this pattern, Z parses a numeric offset such as +0000.
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yy',' HH:mm:ss");
                Date date = isoFormat.parse(included.getAttributes().getPositionAt());
                // The text reads like "5 minutes ago", rounded to minutes, followed by the
                // absolute date and time in brackets.
                holder.timeView.setText(DateUtils.getRelativeTimeSpanString(date.getTime(), Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS) + " (" + displayFormat.format(date) + ")");
                holder.playbackButton.setVisibility(View.VISIBLE);
                holder.detailButton.setVisibility(View.VISIBLE);
            } else {
                // Inactive units keep their title, but a tap only shows a toast, and remark, speed
                // and time become dashes under a closed-car icon.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(UnitsAdapter.this.mContext.getApplicationContext(), R.string.alert_con, Toast.LENGTH_SHORT).show();
                    }
                });
                holder.playbackButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.ic_car_closed);
                holder.countView.setText(R.string.stringGuion);
                holder.speedView.setText(R.string.stringGuion);
                holder.timeView.setText(R.string.stringGuion);
            }
            // an expired license disables the unit and offers to extend it
            if (!TextUtils.isEmpty(datum.getAttributes().getExpiredDate())) {
                // The expiry date uses the same pattern as the position time; if it fails to
                // parse, the catch ends binding.
                Date expiredDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(datum.getAttributes().getExpiredDate());
                Date now = Calendar.getInstance().getTime();
                final String expiryText = new SimpleDateFormat("dd MMM yyyy").format(expiredDate);
                // Once expired, the unit is locked whatever its active flag: this click listener
                // replaces any set above, and the buttons and values are hidden.
                if (now.after(expiredDate)) {
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(UnitsAdapter.this.mContext);
                            builder.setTitle(R.string.license_date);
                            builder.setMessage(UnitsAdapter.this.mContext.getString(R.string.license_confirm) + "\n\n" + UnitsAdapter.this.mContext.getString(R.string.license_expire) + expiryText);
                            builder.setPositiveButton(R.string.license_buy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Name and email are read from "app_pref" when the dialog
                                    // button is pressed, defaulting to empty strings.
                                    String nameUser = UnitsAdapter.this.mContext.getSharedPreferences("app_pref", Context.MODE_PRIVATE).getString("name_user", "");
                                    String emailUser = UnitsAdapter.this.mContext.getSharedPreferences("app_pref", Context.MODE_PRIVATE).getString("email_user", "");
                                    Intent intent = new Intent(view.getContext(), PaymentActivity.class);
                                    intent.putExtra("paymentFor", "extend_server");
                                    intent.putExtra("nameUser", String.valueOf(nameUser));
                                    intent.putExtra("emailUser", String.valueOf(emailUser));
                                    intent.putExtra("nameUnit", String.valueOf(datum.getAttributes().getName()));
                                    view.getContext().startActivity(intent);
                                }
                            });
                            builder.setNegativeButton(R.string.cancel, null);
                            builder.create().show();
                        }
                    });
                    holder.playbackButton.setVisibility(View.GONE);
                    holder.detailButton.setVisibility(View.GONE);
                    holder.iconView.setImageResource(R.drawable.ic_car_closed);
                    holder.countView.setText(R.string.stringGuion);
                    holder.speedView.setText(R.string.stringGuion);
                    holder.timeView.setText(R.string.stringGuion);
                } else if (datum.getAttributes().getActive()) {
                    holder.playbackButton.setVisibility(View.VISIBLE);
                    holder.detailButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.d("onResponse", "There is an error");
            e.printStackTrace();
        }
    }

    /**
     * AdViewHolder extends CustomViewHolder, so onBindViewHolder also fills the unit views inside
     * the ad layout.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.viewTypeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_view, parent, false);
            this.currentView = view;
            return new CustomViewHolder(view);
        }
        if (viewType == this.viewTypeAd) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_listitem_view_holder, parent, false);
            this.currentView = view;
            return new AdViewHolder(view);
        }
        return new CustomViewHolder(this.currentView);
    }

    /**
     * Only the visible list is replaced, with a copy of dt. allDatums and both cursors stay as
     * they were, so later chunk updates still index the full list.
     */
    public void replaceDatums(List<Datum> dt) {
        datums = new ArrayList<>();
        datums.addAll(dt);
        notifyDataSetChanged();
    }

    // overwrites entries from the cursor on and wraps it back to the start at the end
    public void updateDatums(List<Datum> dt) {
        // Example: with 5 units and the cursor at 3, a chunk of 2 overwrites slots 3 and 4, and
        // the cursor reaches 5 and wraps to 0. A chunk longer than the remaining slots makes set
        // throw IndexOutOfBoundsException.
        if (this.datumCursor <= allDatums.size() - 1) {
            for (int i = 0; i <= dt.size() - 1; i++) {
                // The visible row that showed the replaced entry, if any, shows the new one.
                int row = datums.indexOf(allDatums.set(this.datumCursor, dt.get(i)));
                // indexOf compares the replaced entry with equals; -1 means it is not among the
                // visible rows, so nothing is notified.
                if (row >= 0) {
                    datums.set(row, dt.get(i));
                    notifyItemChanged(row);
                }
                this.datumCursor++;
            }
            // The cursor wraps only when it lands exactly on the end of allDatums.
            if (this.datumCursor == allDatums.size()) {
                this.datumCursor = 0;
            }
        }
    }

    /**
     * Overwrites allIncluded slots from includedCursor on and notifies the row at each overwritten
     * index. It wraps like updateDatums, but the cycle length is the size of allDatums.
     */
    public void updateIncluded(List<Included> in) {
        if (this.includedCursor <= allDatums.size() - 1) {
            for (int i = 0; i <= in.size() - 1; i++) {
                allIncluded.set(this.includedCursor, in.get(i));
                notifyItemChanged(this.includedCursor);
                this.includedCursor++;
            }
            if (this.includedCursor == allDatums.size()) {
                this.includedCursor = 0;
            }
        }
    }

    /**
     * Looks up the unit row views once per holder; adView is set only by AdViewHolder.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public TemplateView adView;
        public CardView cardView;
        public LinearLayout detailButton;
        public LinearLayout playbackButton;
        public ImageView iconView;
        public TextView titleView;
        public TextView countView;
        public TextView speedView;
        public TextView timeView;

        public CustomViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.label);
            this.countView = view.findViewById(R.id.count);
            this.speedView = view.findViewById(R.id.speed);
            this.iconView = view.findViewById(R.id.icon);
            this.timeView = view.findViewById(R.id.time);
            this.cardView = view.findViewById(R.id.card_view);
            this.playbackButton = view.findViewById(R.id.gps_support);
            this.detailButton = view.findViewById(R.id.card_btn_custom);
        }
    }

    /**
     * Every ad holder starts its own SDK initialization and ad request. The ad layout also holds
     * the row views that the base constructor looks up.
     */
    public class AdViewHolder extends CustomViewHolder {

        @SuppressLint({"MissingPermission"})
        public AdViewHolder(final View view) {
            super(view);
            MobileAds.initialize(view.getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            new AdLoader.Builder(view.getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // The template view is looked up only after an ad arrives, so adView is null
                    // until then.
                    AdViewHolder.this.adView = view.findViewById(R.id.ad_template);
                    AdViewHolder.this.adView.setStyles(new NativeTemplateStyle.Builder().build());
                    AdViewHolder.this.adView.setNativeAd(nativeAd);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Both getters return the selection from the last row tap, or null before any tap.
     */
    public static LatLng getSelectedLatLng() {
        return selectedLatLng;
    }

    public static String getSelectedId() {
        return selectedId;
    }
}
