/*
 * Part of the shop API stand-in (see ShopServer): the catalogue read from the data file
 * stubs/shopserver/shop.json (categories, goods with their SKUs, prices and stock, merchants, ads,
 * floors, hot keywords, coupons, the areas of addresses, the update info, the first users), indexed
 * by id. Stock changes as orders are placed and cancelled.
 */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Catalog {
    final JSONObject data;
    final long loadedAt = System.currentTimeMillis();
    final Map<Integer, JSONObject> categories = new LinkedHashMap<>();
    final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    final Map<Integer, JSONObject> skus = new LinkedHashMap<>();
    final Map<Integer, JSONObject> merchants = new LinkedHashMap<>();
    final Map<Integer, Integer> skuGoods = new LinkedHashMap<>();
    final Map<Integer, Integer> stock = new LinkedHashMap<>();
    final Map<Integer, String> areas = new LinkedHashMap<>();

    private Catalog(JSONObject data) throws Exception {
        this.data = data;
        for (JSONObject c : list(data, "categories")) {
            categories.put(c.optInt("id"), c);
            for (JSONObject sub : list(c, "children")) {
                sub.put("parent", c.optInt("id"));
                categories.put(sub.optInt("id"), sub);
            }
        }
        for (JSONObject p : list(data, "areas")) {
            areas.put(p.optInt("id"), p.optString("name"));
            for (JSONObject city : list(p, "children")) {
                areas.put(city.optInt("id"), city.optString("name"));
                for (JSONObject area : list(city, "children"))
                    areas.put(area.optInt("id"), area.optString("name"));
            }
        }
        for (JSONObject m : list(data, "merchants"))
            merchants.put(m.optInt("id"), m);
        for (JSONObject g : list(data, "goods")) {
            goods.put(g.optInt("id"), g);
            for (JSONObject s : list(g, "skus")) {
                skus.put(s.optInt("id"), s);
                skuGoods.put(s.optInt("id"), g.optInt("id"));
                stock.put(s.optInt("id"), s.optInt("stock"));
            }
        }
    }

    static Catalog load(String path) {
        try {
            return new Catalog(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("shop data file " + path + ": " + e, e);
        }
    }

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++)
            out.add(a.optJSONObject(i));
        return out;
    }

    JSONObject goodsOfSku(int skuId) {
        Integer g = skuGoods.get(skuId);
        return g == null ? null : goods.get(g);
    }

    /** A goods with one SKU that has neither spec nor colour is sold as plain goods. */
    boolean isSimple(JSONObject g) {
        List<JSONObject> s = list(g, "skus");
        return s.size() == 1 && s.get(0).optString("spec").isEmpty() && s.get(0).optString("color").isEmpty();
    }

    JSONObject firstSku(JSONObject g) {
        return list(g, "skus").get(0);
    }

    /** The lowest SKU price of a goods. */
    double price(JSONObject g) {
        double min = Double.MAX_VALUE;
        for (JSONObject s : list(g, "skus"))
            min = Math.min(min, s.optDouble("price"));
        return min;
    }

    int stockOfGoods(JSONObject g) {
        int n = 0;
        for (JSONObject s : list(g, "skus"))
            n += stock.get(s.optInt("id"));
        return n;
    }

    /** When a goods went on sale, in epoch seconds. */
    long addedAt(JSONObject g) {
        return loadedAt / 1000 - g.optInt("days_old") * 86400L;
    }

    /** A category and, for a top-level one, its children: whether goods of category cid are in it. */
    boolean inCategory(JSONObject g, int cid) {
        if (cid <= 0 || g.optInt("cid") == cid)
            return true;
        JSONObject c = categories.get(g.optInt("cid"));
        return c != null && c.optInt("parent") == cid;
    }
}
