/*
 * Shows the stored attributes of one unit from UnitsAdapter.datums, chosen by the position in the
 * "intent_detail" extra, and lets the user pick its map icon. The choice is kept in a
 * SharedPreferences file named after the unit's name, under the key "icon": "car_icon",
 * "motorcycle_icon", or no key for the default icon. The highlighted icon gets colorPrimary and
 * the others get colorPrimaryDark. Done opens UnitDetailActivity for the same position and closes
 * this screen. Without the extra, no fields are filled and no listeners are attached.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.model.unit.Datum;

public class EditUnitDetailActivity extends AppCompatActivity {


    /**
     * Editor over the unit's own preferences file, shared by the three icon listeners so each
     * click overwrites the previous choice.
     */
    public SharedPreferences.Editor preferencesEditor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_unit);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit Unit");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        Intent intent = getIntent();
        if (intent.getStringExtra("intent_detail") != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric extra, and the
            // position must be in range of UnitsAdapter.datums.
            int unitPosition = Integer.parseInt(intent.getStringExtra("intent_detail"));
            Datum unit = UnitsAdapter.datums.get(unitPosition);
            TextView editNameView = findViewById(R.id.edit_text_edit_unit_name);
            TextView editNumberView = findViewById(R.id.edit_text_edit_unit_num);
            TextView editOwnerView = findViewById(R.id.edit_text_edit_unit_owner);
            TextView editMaxSpeedView = findViewById(R.id.edit_text_edit_unit_max_speed);
            TextView editPriceView = findViewById(R.id.edit_text_edit_unit_price);
            ImageView defaultIcon = findViewById(R.id.image_view_default_icon);
            ImageView carIcon = findViewById(R.id.image_view_car_icon);
            ImageView motorcycleIcon = findViewById(R.id.image_view_motorcycle_icon);
            Button doneButton = findViewById(R.id.button_done_edit_detail);
            editNameView.setText(unit.getAttributes().getName());
            editNumberView.setText(unit.getAttributes().getImei());
            editOwnerView.setText(String.valueOf(unit.getAttributes().getDriver()));
            editMaxSpeedView.setText(String.valueOf(unit.getAttributes().getSpeedLimit()));
            editPriceView.setText(String.valueOf(unit.getAttributes().getFuelRatio()));

            // highlight the icon stored for this unit, or the default one
            if (!TextUtils.isEmpty(getSharedPreferences(unit.getAttributes().getName(), MODE_PRIVATE).getString("icon", ""))) {
                // A non-empty value matching neither case leaves all three icons unhighlighted.
                switch (getSharedPreferences(unit.getAttributes().getName(), MODE_PRIVATE).getString("icon", "")) {
                    case "car_icon":
                        carIcon.setBackgroundColor(getColor(R.color.colorPrimary));
                        break;
                    case "motorcycle_icon":
                        motorcycleIcon.setBackgroundColor(getColor(R.color.colorPrimary));
                        break;
                }
            } else {
                defaultIcon.setBackgroundColor(getColor(R.color.colorPrimary));
            }

            // The file is named by the unit's name, so units that share a name also share one icon
            // setting.
            preferencesEditor =
                    getSharedPreferences(unit.getAttributes().getName(), MODE_PRIVATE).edit();

            defaultIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultIcon.setBackgroundColor(getColor(R.color.colorPrimary));
                    carIcon.setBackgroundColor(getColor(R.color.colorPrimaryDark));
                    motorcycleIcon.setBackgroundColor(getColor(R.color.colorPrimaryDark));
                    // The default choice removes the key instead of storing a value, so the
                    // empty-string check above highlights the default icon next time.
                    preferencesEditor.remove("icon");
                    // apply writes in the background, while the car and motorcycle choices use
                    // commit, which writes before returning.
                    preferencesEditor.apply();

                }
            });
            carIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultIcon.setBackgroundColor(getColor(R.color.colorPrimaryDark));
                    carIcon.setBackgroundColor(getColor(R.color.colorPrimary));
                    motorcycleIcon.setBackgroundColor(getColor(R.color.colorPrimaryDark));
                    preferencesEditor.putString("icon", "car_icon");
                    preferencesEditor.commit();

                }
            });
            motorcycleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultIcon.setBackgroundColor(getColor(R.color.colorPrimaryDark));
                    carIcon.setBackgroundColor(getColor(R.color.colorPrimaryDark));
                    motorcycleIcon.setBackgroundColor(getColor(R.color.colorPrimary));
                    preferencesEditor.putString("icon", "motorcycle_icon");
                    preferencesEditor.commit();
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detailIntent = new Intent(EditUnitDetailActivity.this, UnitDetailActivity.class);
                    // The position goes back as a string under "intent_playback"; finish drops
                    // this screen so back does not return to it.
                    detailIntent.putExtra("intent_playback", String.valueOf(unitPosition));
                    startActivity(detailIntent);
                    finish();
                }
            });
        }
    }
}
