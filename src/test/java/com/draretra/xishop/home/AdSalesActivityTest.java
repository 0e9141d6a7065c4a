/*
 * Robolectric test of the sales screen against servers started once for the class: it waits for
 * two sale rows, checks that the second row's time text counts down, then clicks that row and
 * reads the category id handed to the goods list.
 */
package com.draretra.xishop.home;

import static com.draretra.xishop.MainScreens.open;
import static com.draretra.xishop.MainScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.MainScreens;
import com.draretra.xishop.R;
import com.draretra.xishop.goods.GoodsListActivity;
import com.valvavia.cyvelix.HelpDesk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sales page: every sale with the time it has left, each opening its goods. */
@RunWith(RobolectricTestRunner.class)
public class AdSalesActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MainScreens.startServers();
    }

    @Test
    public void salesCountDownAndOpenTheirGoods() throws Exception {
        AdSalesActivity sales = open(AdSalesActivity.class);
        ListView list = (ListView) sales.findViewById(R.id.ad_sales_list);
        // The list fills asynchronously, so the test waits until both rows are attached before it
        // reads child 1.
        HelpDesk.waitFor(() -> list.getChildCount() == 2);
        TextView time = (TextView) list.getChildAt(1).findViewById(R.id.ad_sale_time);
        String before = time.getText().toString();
        assertTrue(before, before.startsWith("距结束 2天 23:"));
        // The countdown gets up to 30 rounds of 100 ms looper time plus 100 ms real sleep, about
        // three seconds, and the loop stops as soon as the text differs.
        for (int i = 0; i < 30 && before.equals(time.getText().toString()); i++) {
            MainScreens.idleFor(100);
            Thread.sleep(100);
        }
        // A later text that sorts lower means less time is left, as with ":58" following ":59".
        assertTrue(before.compareTo(time.getText().toString()) > 0);
        list.getChildAt(1).performClick();
        assertEquals(32, started(sales, GoodsListActivity.class).getIntExtra("cid", -1));
    }
}
