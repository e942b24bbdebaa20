/*
 * Draws a horizontal row of 12dp dot images, one per page, and marks one of them as selected. Each
 * dot's tag records its role: an empty string for a plain dot, currentTag for the selected dot,
 * and markerTag for the single extra marker dot. The class finds dots by these tags through
 * findViewWithTag and reads them back when it changes the selection. setup must run before the
 * other methods, because it sets the two drawable ids that every dot uses. setup and setPageNo
 * rebuild all children from pageCount, which also drops any marker.
 */
package g.app.gl.al.pageindicator;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import g.app.gl.al.R;

public final class PageIndicatorDot extends LinearLayout {
    private int normalResId;
    private int selectedResId;
    private int pageCount;
    private int currentPage;
    /**
     * Tag of the marker dot added by addNewMarker; setCurrentPage never selects a child carrying
     * it.
     */
    private final String markerTag;
    /**
     * Tag of the selected dot; findViewWithTag returns the first child that carries it.
     */
    private final String currentTag;

    public PageIndicatorDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageCount = 1;
        currentPage = 1;
        markerTag = "newMarker";
        currentTag = "currentPage";
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the cast truncates; for example, 12dp at
        // density 2.625 gives 31.5, which becomes 31px.
        float px = TypedValue.applyDimension(1, (float) dp, r.getDisplayMetrics());
        return (int) px;
    }

    private void rebuildDots() {
        // Removing all children first keeps the child count equal to pageCount, so a child index
        // equals a page index.
        removeAllViews();
        int index = 0;
        int count = pageCount;
        // A pageCount of zero or less adds no dots, so the lookups below find nothing and no dot
        // is selected.
        if (0 < count) {
            while (true) {
                int next = index + 1;
                ImageView view = new ImageView(getContext());
                view.setImageResource(normalResId);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(dpToPx(12), dpToPx(12));
                // An empty tag marks a plain page dot, which is the only kind setCurrentPage will
                // select.
                view.setTag("");
                lp.setMargins(dpToPx(3), 0, dpToPx(3), 0);
                addView(view, lp);
                if (next >= count) {
                    break;
                } else {
                    index = next;
                }
            }
        }
        View childAt = getChildAt(currentPage);
        ImageView view = childAt != null ? (ImageView) childAt : null;
        // Fall back to the last dot when the current page is out of range
        if (view == null) {
            // Example: with pageCount 3 and currentPage 5, getChildAt(5) is null, so currentPage
            // becomes 2 and the last dot is selected.
            currentPage = pageCount - 1;
            View childAt2 = getChildAt(currentPage);
            view = childAt2 != null ? (ImageView) childAt2 : null;
        }
        Object obj = currentTag;
        if (view != null) {
            view.setTag(obj);
        }
        if (view != null) {
            view.setImageResource(selectedResId);
        }
    }

    /**
     * The marker counts as a page. setMarkerVisible either keeps it as a page dot, selected or not,
     * or removes it and takes the count back.
     */
    public void addNewMarker() {
        ViewGroup.MarginLayoutParams lp;
        // The count is raised before the view is added, so pageCount already includes the marker
        // that is appended after the existing dots.
        pageCount++;
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.markerspace);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setTag(markerTag);
        lp = new LinearLayout.LayoutParams(dpToPx(12), dpToPx(12));
        lp.setMargins(dpToPx(3), 0, dpToPx(3), 0);
        addView(view, lp);
    }

    /**
     * Stores the count and page, picks the big inactive and active dot drawables, and then redraws
     * every dot.
     */
    public final void setup(int count, int page) {
        this.pageCount = count;
        this.currentPage = page;
        this.normalResId = R.drawable.inactive_navi_dot_big;
        this.selectedResId = R.drawable.active_navi_dot_big;
        rebuildDots();
    }

    /**
     * Does nothing when no marker is present, so a second call after removal is harmless.
     */
    public final void setMarkerVisible(boolean keep, boolean selected) {
        ImageView marker = (ImageView) findViewWithTag(markerTag);
        if (marker == null) {
            return;
        }
        if (keep) {
            marker.setImageResource(selected ? selectedResId : normalResId);
            // Keeping the marker unselected gives it an empty tag, so from then on setCurrentPage
            // can select it like any other dot.
            marker.setTag(selected ? currentTag : "");
        } else {
            // Lowers pageCount so that it again matches the number of children.
            pageCount--;
            removeView(marker);
        }
    }

    public final void setCurrentPage(int i) {
        ImageView current = (ImageView) findViewWithTag(currentTag);
        // currentPage is stored even when i is out of range; in that case the old selection is
        // cleared and no dot is selected.
        currentPage = i;
        if (current != null) {
            current.setImageResource(normalResId);
        }

        if (current != null) {
            current.setTag("");
        }

        View childAt = getChildAt(i);
        ImageView imageView = childAt != null ? (ImageView) childAt : null;
        if (imageView != null) {
            Object tag = imageView.getTag();
            if (tag != null) {
                String tagStr = tag.toString();
                if (tagStr != null) {
                    String s = tagStr;
                    // Only a plain dot with an empty tag is selected; if i points at a marker that
                    // still carries markerTag, no dot ends up selected.
                    if (s.length() == 0) {
                        imageView.setImageResource(selectedResId);
                        imageView.setTag(currentTag);
                    }
                }
            }
        }
    }

    /**
     * Changes the page count and redraws, keeping currentPage; rebuildDots falls back to the last
     * dot if currentPage no longer fits.
     */
    public final void setPageNo(int i) {
        this.pageCount = i;
        rebuildDots();
    }

    private void getImageView() {}
}
