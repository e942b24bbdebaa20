/*
 * Robolectric tests that inflate the page indicator layout and read its row of ImageView dots as a
 * string. Each child becomes one character, judged by its tag and drawable resource. The tests
 * check that changes to the page count or current page keep one selected dot. They also check that
 * the new-page marker either disappears or turns into an ordinary page dot.
 */
package g.app.gl.al.pageindicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.widget.ImageView;

import g.app.gl.al.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageIndicatorDotTest {
    private PageIndicatorDot dots;

    @Before
    public void inflate() {
        // The layout's root is the indicator itself, so the cast gives the PageIndicatorDot.
        dots = (PageIndicatorDot) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.page_indicator, null);
    }

    // A character a dot: S selected, o unselected page dot, m marker, ? tag and image disagree
    private String shown() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            // Reports which drawable resource the shadow built the image from.
            int image = shadowOf(dot.getDrawable()).getCreatedFromResId();
            Object tag = dot.getTag();
            shown.append("currentPage".equals(tag) && image == R.drawable.active_navi_dot_big ? 'S'
                    : "".equals(tag) && image == R.drawable.inactive_navi_dot_big ? 'o'
                    : "newMarker".equals(tag) && image == R.drawable.markerspace ? 'm' : '?');
        }
        return shown.toString();
    }

    @Test
    public void oneDotStaysSelectedAsPagesChange() {
        // Three pages with index 1, the middle dot, selected.
        dots.setup(3, 1);
        assertEquals("oSo", shown());
        dots.setCurrentPage(2);
        assertEquals("ooS", shown());
        // Growing to four pages appends an unselected dot. Shrinking to two drops trailing dots
        // and moves the selection from index 2 to the last remaining page, index 1.
        dots.setPageNo(4);
        assertEquals("ooSo", shown());
        dots.setPageNo(2);
        assertEquals("oS", shown());
    }

    @Test
    public void markerIsRemovedOrKeptAsAPage() {
        dots.setup(2, 0);
        // The marker is appended after the page dots.
        dots.addNewMarker();
        assertEquals("Som", shown());
        // With false as the first argument the marker is removed. With true, below, it stays as an
        // unselected page dot that setCurrentPage can then select.
        dots.setMarkerVisible(false, false);
        assertEquals("So", shown());

        dots.addNewMarker();
        dots.setMarkerVisible(true, false);
        assertEquals("Soo", shown());
        dots.setCurrentPage(2);
        assertEquals("ooS", shown());
    }
}
