/*
 * Turns a JSON array of product objects into a list of CommonPuchaseItem records, one record per
 * array element, in array order. Each field is read with the opt getters, so a missing key gives a
 * default value instead of an exception.
 */
package com.draleza.argon.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonPuchaseItem
{
    public int ProductId;
    public String ProductKey;
    public String Name;
    public String CurrencyCode;
    public float Price;
    public int DiamondCount;
    public String Description;

    static public List<CommonPuchaseItem> JsonToList(String json)
    {
        List<CommonPuchaseItem> itemList = new ArrayList<CommonPuchaseItem>();
        try {
            JSONArray productArray = new JSONArray(json);
            for(int i = 0; i < productArray.length(); i++)
            {
                JSONObject productJson = (JSONObject)productArray.get(i);
                CommonPuchaseItem product = new CommonPuchaseItem();
                // When a key is absent, optInt gives 0 and optString gives an empty string.
                // optDouble gives NaN, so a missing price becomes Float.NaN after the cast.
                product.ProductId = productJson.optInt("productId");
                product.ProductKey = productJson.optString("productKey");
                product.Name = productJson.optString("name");
                product.CurrencyCode = productJson.optString("currencyCode");
                product.Price = (float)productJson.optDouble("price");
                product.DiamondCount = productJson.optInt("diamondCount");
                product.Description = productJson.optString("description");
                itemList.add(product);
            }
        } catch (JSONException e) {
              Log.d("Unity", "CommonPuchaseItem JsonToList(). error = " + e.toString());
        }

        // A parse error stops the loop but keeps the items already built, so the caller gets a
        // list that may be partial or empty, never null.
        return itemList;
    }
}
