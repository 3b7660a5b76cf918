/*
 * Builds one source's quote from two requests. fetchUpkeepCategories asks which category ids are
 * selected for the car type, distance and road date. fetchGoodsInfo then asks for the goods of
 * those categories for the car id. buildMaintenance turns each goods entry into an item, sums
 * price times quantity and collects distinct serverId values; it returns null when no categories
 * or no goods come back.
 */
package com.renrovo.carapp.maintenance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.MainTenanceItem;
import com.renrovo.library.util.http.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QccrSource extends MaintenanceSource {
    public QccrSource(JSONObject param, int distance, long roadTime) {
        super(param, distance, roadTime);
    }

    /**
     * POSTs the car id with comma-separated category ids, retrying up to three times until the
     * reply parses as a JSON object; it returns null if none does.
     */
    private JSONObject fetchGoodsInfo(long carId, String ditcIds){
        Map<String, String> param = new HashMap<>();
        param.put("carId", "" + carId);
        param.put("ditcIds", "" + ditcIds);
        JSONObject node = null;
        int tryCount = 3;
        while (tryCount > 0) {
            --tryCount;
            String text = HttpHelper.getInstance().post("http://www.qccr.com/crby/cartypeAdapterGoods.jhtml", param);
            Object object = MaintenanceManager.parseJson(text);
            if(object instanceof JSONObject) {
                node = (JSONObject)object;
                break;
            }
        }

        return node;
    }

    /**
     * Returns the upCategoryId values of info entries marked isSelected, or an empty array when no
     * attempt yields a JSON object.
     */
    private JSONArray fetchUpkeepCategories(long cartype, long distance, String startOffTime) {
        Map<String, String> param = new HashMap<>();
        param.put("cartype", "" + cartype);
        param.put("curMileage", "" + distance);
        param.put("startOffTime", "" + startOffTime);
        JSONArray array = new JSONArray();
        int tryCount = 3;
        while (tryCount > 0) {
            // Cleared at the start of each attempt, so only ids from the attempt that produced an
            // object are returned.
            array.clear();
            --tryCount;
            String text = HttpHelper.getInstance().get("http://www.qccr.com/crby/cartypeAdapterUpkeepPeriod.jhtml", param);
            Object object = MaintenanceManager.parseJson(text);
            if(!(object instanceof JSONObject)) {
                continue;
            }

            JSONArray infos = ((JSONObject)object).getJSONArray("info");
            if (infos instanceof JSONArray) {
                for (Object _info: infos) {
                    JSONObject info = (JSONObject)_info;
                    boolean isSelected = info.getBooleanValue("isSelected");
                    Integer id = info.getInteger("upCategoryId");
                    if(isSelected && id != null) {
                        array.add(id);
                    }
                }
            }
            // The first reply that parses as an object ends the loop even if info is missing or
            // nothing is selected, so such a reply is not retried.
            break;
        }
        return array;
    }

    @Override
    public MainTenance buildMaintenance() {
        Date date = new Date(getRoadTime());
        // The road time is sent as a yyyy-MM-dd date in the default time zone.
        String dStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        JSONArray types = fetchUpkeepCategories(getCarType(), getDistance(), dStr);
        MainTenance mainTenance = null;
        if (types != null && types.size() > 0) {
            ArrayList<MainTenanceItem> items = new ArrayList<>();
            double totalPrice = 0.;
            List<String> serverIds = new ArrayList<>();
            // comma-separated ids: the JSON array text without its brackets
            String json = types.toString();
            // For ids 3 and 7, "[3,7]" becomes "3,7"; types is non-empty here, so the list is
            // never empty.
            String pTypes = json.substring(1, json.length() - 1);
            JSONObject node = fetchGoodsInfo(getCarId(), pTypes);
            JSONArray infos = node != null ? node.getJSONArray("info") : null;
            if (infos instanceof JSONArray) {
                for (Object _object: infos) {
                    JSONObject object = (JSONObject)_object;
                    JSONArray goods = object.getJSONArray("goodsROs");
                    if(goods instanceof JSONArray) {
                        for (Object _good: goods) {
                            JSONObject good = (JSONObject)_good;
                            String serverId = good.getString("serverId");
                            // serverIds keeps first-seen order without duplicates, while every
                            // goods entry still becomes its own item.
                            if(serverId != null && !serverIds.contains(serverId)) {
                                serverIds.add(serverId);
                            }
                            String title = good.getString("categoryName");
                            int count = good.getIntValue("buyNum");
                            String pIconUrl = good.getString("image");
                            String introduction = good.getString("itemName");
                            // The item shows the int unit price, while the total adds unit price
                            // times buyNum; for example, 120 and 2 add 240.
                            int unitPrice = good.getIntValue("salePrice");

                            MainTenanceItem item = new MainTenanceItem();
                            item.setTitle(title);
                            item.setIconUrl(pIconUrl);
                            item.setIntroduction(introduction);
                            item.setPrice(unitPrice);
                            totalPrice += unitPrice * count;
                            items.add(item);
                        }
                    }

                }
            }

            if (items.size() > 0) {
                mainTenance = new MainTenance();
                mainTenance.setSourceName(getSourceName() + String.format("（推荐保养 X%d）", items.size()));
                mainTenance.setSourceId(getSourceId());
                mainTenance.setSourceLogo(getIconUrl());
                mainTenance.setTotalPrice(totalPrice);
                mainTenance.setHasInsCost(false);
                // The link uses the car id and the first selected category id, which is an
                // Integer, so %d accepts it.
                mainTenance.setLinkUrl(String.format("http://www.qccr.com/crby/sub_%d_%d/", getCarId(), types.get(0)));
                mainTenance.setItems(items);
                StringBuilder serviceIds = new StringBuilder();
                // Each id is followed by a comma, so ids a and b give "a,b," and no ids give an
                // empty string.
                if (serverIds.size() > 0) {
                    for (String serviceId: serverIds) {
                        serviceIds.append(serviceId).append(',');
                    }
                }
                mainTenance.setServiceIds(serviceIds.toString());
            }
        }

        return mainTenance;
    }
}
