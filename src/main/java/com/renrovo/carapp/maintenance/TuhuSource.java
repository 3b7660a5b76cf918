/*
 * Builds one source's quote from three requests. fetchSuggestTypes gets the package types
 * suggested for the VehicleId, distance, Nian and the months since the road time. fetchPackages
 * gets the packages offered for Brand, VehicleId, PaiLiang and Nian. fetchInstallServiceIds sends
 * back the chosen products' ids to learn their service ids. buildMaintenance keeps only categories
 * whose PackageType is suggested and turns each product into an item; it returns null when there
 * are no types, no packages or no items.
 */
package com.renrovo.carapp.maintenance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.MainTenanceItem;
import com.renrovo.library.util.LogUtils;
import com.renrovo.library.util.http.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuhuSource extends MaintenanceSource {
    public TuhuSource(JSONObject param, int distance, long roadTime) {
        super(param, distance, roadTime);
    }

    /**
     * Fills a fixed JSON template (Tid empty, Properties null), URL-encodes it as the vehicle
     * query value and GETs up to three times until a JSON array comes back; it returns null
     * otherwise.
     */
    private JSONArray fetchPackages(String brand, String VehicleId, String pailiang, String nian){
        String param = "{\"Brand\":\"%s\",\"VehicleId\":\"%s\",\"PaiLiang\":\"%s\",\"Nian\":\"%s\",\"Tid\":\"\",\"Properties\":null}";
        param = String.format(param, brand, VehicleId, pailiang, nian);
        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The exception is logged and the unencoded template is used in the URL.
            LogUtils.error(e);
        }
        String url = String.format("%s?vehicle=%s", "http://by.tuhu.cn/change/GetBaoYangPackages.html", param);
        JSONArray array = null;
        int tryCount = 3;
        while (tryCount > 0) {
            --tryCount;
            // Every parameter is already in the URL, so none are passed here.
            String text = HttpHelper.getInstance().get(url, null);
            Object object = MaintenanceManager.parseJson(text);
            if (object instanceof JSONArray) {
                array = (JSONArray)object;
                break;
            }
        }

        return array;
    }

    /**
     * POSTs the four values and returns the first reply that parses as a JSON array, or null after
     * three failures.
     */
    private JSONArray fetchSuggestTypes(String vehicleId, long distance, String nian, int months) {
        Map<String, String> param = new HashMap<>();
        param.put("vehicleId", "" + vehicleId);
        param.put("month", "" + months);
        param.put("distance", ""+distance);
        param.put("nian", ""+nian);
        JSONArray array = null;
        int tryCount = 3;
        while (tryCount > 0) {
            --tryCount;
            String text = HttpHelper.getInstance().post("http://by.tuhu.cn/BaoYang/GetBaoYangSuggestTypes.html", param);
            Object object = MaintenanceManager.parseJson(text);
            if ( object instanceof JSONArray) {
                array = (JSONArray)object;
                break;
            }
        }

        return array;
    }

    /**
     * Posts the vehicle id as a one-key JSON object and the per-entry product lists as a JSON
     * array. It returns the distinct ServiceId values of InstallationFeeList in first-seen order,
     * and an empty list (never null) when nothing is found.
     */
    private List<String> fetchInstallServiceIds(String VehicleId, JSONArray services){
        JSONObject vNode = new JSONObject();
        vNode.put("VehicleId", VehicleId);
        Map<String, String> param = new HashMap<>();
        param.put("Vehicle", vNode.toJSONString());
        param.put("InstallService", services.toJSONString());
        List<String> serverIds = new ArrayList<>();
        int tryCount = 3;
        while (tryCount > 0) {
            --tryCount;
            String text = HttpHelper.getInstance().post("https://by.tuhu.cn/apinew/GetInstallServices.html", param);
            Object object = MaintenanceManager.parseJson(text);
            if( !(object instanceof JSONObject) ) {
                continue;
            }

            JSONArray servers = ((JSONObject)object).getJSONArray("InstallationFeeList");
            if(servers != null && servers.size() > 0) {
                for (Object _server: servers) {
                    String id = ((JSONObject)_server).getString("ServiceId");
                    if (id != null && !serverIds.contains(id)) {
                        serverIds.add(id);
                    }
                }
            }
            // Any reply that parses as an object ends the retries, even when its fee list is empty
            // or missing.
            break;
        }

        return serverIds;
    }

    @Override
    public MainTenance buildMaintenance() {
        // Reads the entry keys that this source's requests need; sourceId is unboxed, so that key
        // must be present.
        int sourceId = getSourceParam().getInteger("sourceId");
        String sourceName = getSourceParam().getString("sourceName");
        String iconUrl = getSourceParam().getString("iconUrl");
        String Brand = getSourceParam().getString("Brand");
        String VehicleId = getSourceParam().getString("VehicleId");
        String Nian = getSourceParam().getString("Nian");
        String PaiLiang = getSourceParam().getString("PaiLiang");
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(getRoadTime()));
        int y1 = c1.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, but only the difference of months is used, so the base
        // cancels out.
        int m1 = c1.get(Calendar.MONTH);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        int y2 = c2.get(Calendar.YEAR);
        int m2 = c2.get(Calendar.MONTH);

        // months elapsed since the road time
        int months = (m2 - m1) + 12 * (y2 - y1);
        // The months value counts calendar months and ignores days; road time in month index 10
        // and now in month index 1 two years later give (1 - 10) + 12 * 2 = 15.
        JSONArray types = fetchSuggestTypes(VehicleId, getDistance(), Nian, months);
        MainTenance mainTenance = null;
        if (types != null && types.size() > 0) {
            JSONArray array = fetchPackages(Brand, VehicleId, PaiLiang, Nian);
            if (array != null && array.size() > 0) {
                JSONArray InstallServices = new JSONArray();
                ArrayList<MainTenanceItem> items = new ArrayList<>();
                double totalPrice = 0.;
                for (Object object: array) {
                    JSONObject categoryNode = (JSONObject)object;
                    // Each top-level node's Items are categories, and a matching category's own
                    // Items are the entries that hold Products.
                    JSONArray categories = categoryNode.getJSONArray("Items");
                    if (categories != null) {
                        for (Object _category: categories) {
                            JSONObject category = (JSONObject)_category;
                            String categoryType = category.getString("PackageType");
                            // contains uses equals, so a category matches only when the suggested
                            // list holds the same string as its PackageType.
                            if (types.contains(categoryType)) {
                                JSONArray byTypes = category.getJSONArray("Items");
                                for (Object _byType: byTypes) {
                                    JSONObject byType = (JSONObject)_byType;
                                    String title = byType.getString("ZhName");
                                    JSONArray serverNodes = new JSONArray();
                                    JSONArray products = byType.getJSONArray("Products");
                                    if (products != null) {
                                        for (Object _product: products) {
                                            JSONObject product = (JSONObject)_product;
                                            int count = product.getIntValue("Count");
                                            JSONObject pItem = product.getJSONObject("Product");
                                            // Image is a path appended to a fixed image host.
                                            String pIconUrl = "http://image.tuhu.cn" + pItem.getString("Image");
                                            String introduction = pItem.getString("DisplayName");
                                            float unitPrice = pItem.getFloatValue("Price");
                                            MainTenanceItem item = new MainTenanceItem();
                                            item.setTitle(title);
                                            item.setIconUrl(pIconUrl);
                                            item.setIntroduction(introduction);
                                            // The item shows the unit price, while the total adds
                                            // Count times it; for example, Count 4 and Price 45.5
                                            // add 182.
                                            item.setPrice(unitPrice);
                                            totalPrice += count * unitPrice;
                                            items.add(item);
                                            JSONObject serverProduct = new JSONObject();
                                            // Each product's Pid goes under Item, so the
                                            // install-service request names the chosen products.
                                            serverProduct.put("Item", pItem.getString("Pid"));
                                            serverNodes.add(serverProduct);
                                        }
                                    }

                                    // An entry with no products adds no node, so no empty Products
                                    // array is sent.
                                    if (serverNodes.size() > 0) {
                                        JSONObject serverNode = new JSONObject();
                                        serverNode.put("BaoYangType", byType.getString("BaoYangType"));
                                        serverNode.put("Products", serverNodes);
                                        InstallServices.add(serverNode);
                                    }
                                }
                            }
                        }
                    }
                }

                if (items.size() > 0) {
                    mainTenance = new MainTenance();
                    mainTenance.setSourceName(sourceName + String.format("（推荐保养 X%d）", items.size()));
                    mainTenance.setSourceId(sourceId);
                    mainTenance.setSourceLogo(iconUrl);
                    mainTenance.setTotalPrice(totalPrice);
                    mainTenance.setHasInsCost(false);
                    mainTenance.setLinkUrl(String.format("http://by.tuhu.cn/baoyang/index.html?pl=%s&n=%s&pid=%s",PaiLiang, Nian, VehicleId));
                    mainTenance.setItems(items);
                    // Runs only once items exist, and it only fills serviceIds; an empty result
                    // leaves serviceIds empty while the quote is still returned.
                    List<String> serverIds = fetchInstallServiceIds(VehicleId, InstallServices);
                    StringBuilder serviceIds = new StringBuilder();
                    if (serverIds.size() > 0) {
                        for (String serviceId: serverIds) {
                            // Each id is followed by a comma, so ids a and b give "a,b,".
                            serviceIds.append(serviceId).append(',');
                        }
                    }
                    mainTenance.setServiceIds(serviceIds.toString());
                }
            }
        }

        return mainTenance;
    }
}
