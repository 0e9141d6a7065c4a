/*
 * Opens CategoryActivity against the servers that MainScreens starts and waits for four categories
 * and a subcategory list with one header. It then checks that choosing a category swaps the
 * two-column subcategory rows. The ad header, a subcategory and the search box must each start the
 * expected screen.
 */
package com.draretra.xishop.category;

import static com.draretra.xishop.MainScreens.open;
import static com.draretra.xishop.MainScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.MainScreens;
import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.goods.GoodsListActivity;
import com.draretra.xishop.goods.SearchActivity;
import com.valvavia.cyvelix.HelpDesk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category tab of MainActivityGroup: categories, their subcategories and ads, search. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MainScreens.startServers();
    }

    /** The name on the left (0) or right (1) of a subcategory row. */
    static String name(ListView levels, int row, int side) {
        // Builds the row afresh from the adapter instead of reading a laid-out child. Position 0
        // is the header, so row 1 is the first subcategory row.
        View view = levels.getAdapter().getView(row, null, levels);
        return ((TextView) view.findViewById(side == 0 ? R.id.category_left_name : R.id.category_right_name)).getText().toString();
    }

    @Test
    public void aCategoryShowsItsSubcategoriesAndAdsAndOpensTheirGoods() throws Exception {
        // Clears App.categoryResult so the screen starts without a category result left by an
        // earlier test.
        App.categoryResult = null;
        CategoryActivity screen = open(CategoryActivity.class);
        ListView categories = (ListView) screen.findViewById(R.id.category_list);
        ListView levels = (ListView) screen.findViewById(R.id.category_level_list);
        // the recommendation comes first, with its ad above its subcategories
        HelpDesk.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4
                && levels.getHeaderViewsCount() == 1);
        assertEquals("推荐", ((TextView) categories.getAdapter().getView(0, null, categories).findViewById(R.id.category_name)).getText());
        assertEquals("奶粉", name(levels, 1, 0));
        assertEquals("面膜", name(levels, 1, 1));

        // Category position 2 shows a different pair of subcategories. The header's ad then opens
        // the goods list for cid 2, and the right cell of row 1 opens cid 22 with its name as the
        // title.
        categories.performItemClick(null, 2, 0);
        assertEquals("面膜", name(levels, 1, 0));
        assertEquals("口红", name(levels, 1, 1));
        View header = levels.getAdapter().getView(0, null, levels);
        header.findViewById(R.id.recommend_click).performClick();
        Intent ad = started(screen, GoodsListActivity.class);
        assertEquals(2, ad.getIntExtra("cid", -1));
        levels.getAdapter().getView(1, null, levels).findViewById(R.id.right_click).performClick();
        Intent list = started(screen, GoodsListActivity.class);
        assertEquals(22, list.getIntExtra("cid", -1));
        assertEquals("口红", list.getStringExtra("title"));
        assertNotNull(list.getSerializableExtra("category"));
        screen.findViewById(R.id.search_edit).performClick();
        started(screen, SearchActivity.class);
    }
}
