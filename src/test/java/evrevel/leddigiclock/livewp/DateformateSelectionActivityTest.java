/*
 * Checks the date-format list: it has 13 rows and the mark starts on row 0. After a click on row 6
 * the preference reads 6, the mark moves from row 0 to row 6, and the screen stays open.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import evrevel.leddigiclock.livewp.util.CommonPref;

@RunWith(RobolectricTestRunner.class)
public class DateformateSelectionActivityTest {

    private static int checkbox(ListView list, int position) {
        // Builds a fresh row with no recycled view and returns the resource id its checkbox
        // drawable was made from, which tells checked and unchecked apart.
        View row = list.getAdapter().getView(position, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.imgCheckbox)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thirteenFormatsAndAPickStoresAndMarksItsRow() {
        DateformateSelectionActivity screen = Robolectric.buildActivity(DateformateSelectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = screen.findViewById(R.id.listView1);
        assertEquals(13, list.getAdapter().getCount());
        // With nothing saved yet, row 0 carries the mark, so the date-format preference reads 0 at
        // first.
        assertEquals(R.mipmap.ic_checkbox_checked, checkbox(list, 0));

        shadowOf(list).performItemClick(6);
        assertEquals(6, new CommonPref(screen).getDateFormatPref());
        // Rows are rebuilt here through getView, which reads the preference again, so the mark has
        // moved without the list being redrawn.
        assertEquals(R.mipmap.ic_checkbox_checked, checkbox(list, 6));
        assertEquals(R.mipmap.ic_checkbox, checkbox(list, 0));
        View row = list.getAdapter().getView(6, null, list);
        // Row 6's label is 2014/01/15.
        assertEquals("2014/01/15", ((TextView) row.findViewById(R.id.txtTextStyle)).getText().toString());
        assertFalse(screen.isFinishing());
    }
}
