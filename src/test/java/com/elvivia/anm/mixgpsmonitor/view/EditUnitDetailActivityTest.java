/*
 * Drives a unit's edit screen end to end under Robolectric and checks that a picked icon reaches
 * both the detail screen and the list row. The test opens the second unit's detail from the main
 * screen and walks to the edit screen through next(). It picks an icon, saves, and then reads the
 * header and the row of the still-running main screen. The helpers compare drawable resource ids,
 * taken from Robolectric's shadow of each drawable, rather than drawable objects.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import static com.elvivia.anm.mixgpsmonitor.view.UnitDetailActivityTest.detail;
import static com.elvivia.anm.mixgpsmonitor.view.UnitDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elvivia.anm.mixgpsmonitor.AppTest;
import com.elvivia.anm.mixgpsmonitor.R;

import org.junit.Test;

public class EditUnitDetailActivityTest extends AppTest {
    /**
     * Gives the resource id that the header view's background drawable was created from, so
     * assertions compare ids.
     */
    private static int headerIcon(Activity detail) {
        return shadowOf(detail.findViewById(R.id.txtUnitIcon).getBackground()).getCreatedFromResId();
    }

    /**
     * row() gives the adapter's view holder at that position, and the icon is read from its image
     * view, so the row is checked without reopening the main screen.
     */
    private static int rowIcon(MapsActivity maps, int position) {
        return shadowOf(row(maps, position).iconView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void iconPickedForAUnitShowsInItsDetailAndListRow() throws Exception {
        MapsActivity maps = mainScreen();
        // another unit picked on the list must not be the one the edit screen returns to
        row(maps, 0).cardView.performClick();
        UnitDetailActivity detail = detail(this, maps, 1);
        assertEquals(R.drawable.ic_truck_orange_24dp, headerIcon(detail));
        detail.findViewById(R.id.editComand_btn).performClick();
        EditUnitDetailActivity edit = (EditUnitDetailActivity) next(detail);
        // texts() joins the five fields with "|" in the order the ids are passed.
        assertEquals("B 5678 DEF|0861230000000002|Siti Rahma|60.0|6.0", texts(edit, R.id.edit_text_edit_unit_name,
                R.id.edit_text_edit_unit_num, R.id.edit_text_edit_unit_owner, R.id.edit_text_edit_unit_max_speed,
                R.id.edit_text_edit_unit_price));
        edit.findViewById(R.id.image_view_car_icon).performClick();
        // Car is picked before motorcycle, so the later assertions show that the last pick is the
        // one saved.
        edit.findViewById(R.id.image_view_motorcycle_icon).performClick();
        edit.findViewById(R.id.button_done_edit_detail).performClick();

        detail = (UnitDetailActivity) next(edit);
        assertEquals("B 5678 DEF", text(detail, R.id.detail_latitude));
        assertEquals(R.drawable.motorcycle_icon, headerIcon(detail));
        // The list row shows the parking variant of the chosen icon, while the header shows the
        // plain one.
        assertEquals(R.drawable.motorcycle_icon_parking, rowIcon(maps, 1));

        // the default icon removes the choice
        detail.findViewById(R.id.editComand_btn).performClick();
        edit = (EditUnitDetailActivity) next(detail);
        edit.findViewById(R.id.image_view_default_icon).performClick();
        edit.findViewById(R.id.button_done_edit_detail).performClick();
        // next(edit) is the detail screen started again when the edit screen is done.
        assertEquals(R.drawable.ic_truck_orange_24dp, headerIcon(next(edit)));
        assertEquals(R.drawable.ic_car_parking, rowIcon(maps, 1));
    }
}
