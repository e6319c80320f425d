/*
 * Checks that GsonParser.fromJson, given a raw type plus type arguments, yields list elements and
 * map keys of those argument types.
 */
package com.melnoro.edbase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class GsonParserTest {
    static class Item {
        String name;
        int size;
    }

    @Test
    public void genericListIsParsedIntoItsElementType() {
        List<Item> items = GsonParser.fromJson("[{\"name\":\"Arial\",\"size\":12},{\"name\":\"Song\",\"size\":9}]", List.class, Item.class);

        assertEquals(2, items.size());
        assertEquals("Song", items.get(1).name);
        assertEquals(9, items.get(1).size);
    }

    @Test
    public void mapKeysTakeTheGivenKeyType() {
        // The JSON object's key is the string "3". With Integer as the key type, get(3) finds the
        // value.
        Map<Integer, String> map = GsonParser.fromJson(GsonParser.toJson(Map.of(3, "a.ttf")), Map.class, Integer.class, String.class);

        assertEquals("a.ttf", map.get(3));
    }
}
