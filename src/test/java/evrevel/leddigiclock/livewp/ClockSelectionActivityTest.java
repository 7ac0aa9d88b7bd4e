/*
 * Checks that the clock style list has 20 rows, each showing 12:45 in a loaded typeface. Tapping
 * row 3 must store 3 as the clock style preference and close the screen.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import evrevel.leddigiclock.livewp.util.CommonPref;

@RunWith(RobolectricTestRunner.class)
public class ClockSelectionActivityTest {

    @Test
    public void twentyPreviewedStylesAndAPickStoresItsIndexAndCloses() {
        ClockSelectionActivity screen = Robolectric.buildActivity(ClockSelectionActivity.class).setup().get();
        // 200 ms of looper time lets the RecyclerView lay out, so position 3 has a bound holder to
        // find.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = screen.findViewById(R.id.clock);
        assertEquals(20, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(3);
        TextView preview = row.itemView.findViewById(R.id.txtClock);
        assertNotNull(preview.getTypeface());
        assertEquals("12:45", preview.getText().toString());

        row.itemView.performClick();
        // The stored value equals the adapter position that was tapped.
        assertEquals(3, new CommonPref(screen).getClockStylePref());
        assertTrue(screen.isFinishing());
    }
}
