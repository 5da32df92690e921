/*
 * Checks CommonPuchaseItem.JsonToList, which reads the game's JSON product array: each key maps to
 * its field, keys left out default to 0 or the empty string, and JSON that does not parse yields
 * an empty list instead of an exception or a partial list.
 */
package com.draleza.argon.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonPuchaseItemTest {

    @Test
    public void theGamesProductListIsParsed() {
        List<CommonPuchaseItem> items = CommonPuchaseItem.JsonToList("[{\"productId\":3,\"productKey\":\"gem_60\","
                + "\"name\":\"60 gems\",\"currencyCode\":\"CNY\",\"price\":6.5,\"diamondCount\":60,"
                + "\"description\":\"a bag\"},{\"productId\":4}]");
        assertEquals(2, items.size());
        CommonPuchaseItem gems = items.get(0);
        assertEquals(3, gems.ProductId);
        assertEquals("gem_60", gems.ProductKey);
        assertEquals("60 gems", gems.Name);
        assertEquals("CNY", gems.CurrencyCode);
        // 6.5 is exact in float, so a delta of 0 is enough.
        assertEquals(6.5f, gems.Price, 0f);
        assertEquals(60, gems.DiamondCount);
        assertEquals("a bag", gems.Description);
        // The second item has only productId; its other fields must take the defaults.
        assertEquals(4, items.get(1).ProductId);
        assertEquals(0, items.get(1).DiamondCount);
        assertEquals("", items.get(1).Name);
    }

    @Test
    public void aListThatDoesNotParseGivesNoItems() {
        // A truncated array must give no items, not the one item already read.
        assertTrue(CommonPuchaseItem.JsonToList("[{\"productId\":3},").isEmpty());
    }
}
