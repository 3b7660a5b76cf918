/*
 * Caches maintenance parameters as a map from source id to a JSON entry, for one combination of
 * brandId, seriesId, paiLiang and year, and turns one entry into a MainTenance quote. Callers
 * first call updateParams, which fetches from the server only when that combination differs from
 * the cached one. getMaintenance then hands the entry for a SourceEnum, with distance and road
 * time, to a MaintenanceSource subclass whose buildMaintenance makes that source's own requests.
 * The single instance from getInstance holds this state between calls.
 */
package com.renrovo.carapp.maintenance;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.enumtype.SourceEnum;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.library.util.LogUtils;
import com.renrovo.library.util.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class MaintenanceManager {
    /**
     * Created lazily by getInstance and shared by all callers of it, so the cache below is shared
     * too.
     */
    private static MaintenanceManager instance = null;

    /**
     * These four key fields record which combination paramsById was fetched for; isCached compares
     * new arguments against them.
     */
    private int brandId;
    private int seriesId;
    private String paiLiang;
    private String year;

    /**
     * Maps each returned entry's sourceId to that entry, with its nested parameters merged in; it
     * stays null until the first updateParams.
     */
    private Map<Integer, JSONObject> paramsById;

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setPaiLiang(String paiLiang) { this.paiLiang = paiLiang; }

    public void setYear(String year) {
        this.year = year;
    }

    public Map<Integer, JSONObject> getParamsById() {
        return paramsById;
    }

    public void setParamsById(Map<Integer, JSONObject> idParams) {
        this.paramsById = idParams;
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static MaintenanceManager getInstance() {
        if (instance == null) {
            instance = new MaintenanceManager();
        }

        return instance;
    }

    /**
     * Joins ServerConfig.baseUrl and path without adding a separator, so path must begin with the
     * slash it needs.
     */
    public String buildUrl(String path) {
        return String.format("%s%s", ServerConfig.baseUrl, path);
    }

    /**
     * Returns the parsed value (object, array or other), or null when JSON.parse throws; callers
     * test the result with instanceof to tell a usable reply from a failed or malformed one.
     */
    public static Object parseJson(String text) {
        Object object = null;
        try {
            object = JSON.parse(text);
        } catch (Exception ignored) {}

        return object;
    }

    /**
     * Builds the sourceId-to-entry map for one parameter combination; the map is empty when no
     * reply parses, code is not 0 or data is missing.
     */
    private Map<Integer, JSONObject> fetchParams(int brandId, int seriesId, String paiLiang, String year){
        Map<Integer, JSONObject> params = new HashMap<>();
        String url = buildUrl("/api/cardata/getBaoYangParameters");
        LogUtils.debug(url);
        Map<String, String> param = new HashMap<>();
        param.put("brandId", "" + brandId);
        param.put("seriesId", "" + seriesId);
        // String concatenation turns a null paiLiang or year into the text "null" rather than
        // omitting the parameter.
        param.put("paiLiang", ""+paiLiang);
        param.put("year", ""+year);
        String text = null;
        // up to three attempts until a response arrives
        int tryCount = 3;
        while (tryCount > 0) {
            --tryCount;
            text = HttpHelper.getInstance().get(url, param);
            // Stops at the first non-null body; text is still null if all three attempts return
            // null.
            if (text != null) {
                break;
            }
        }

        // parseJson only checks that the body is valid JSON; the body is then parsed again as an
        // object to read code and data.
        Object object = parseJson(text);
        if (object != null) {
            JSONObject node = JSONObject.parseObject(text);
            int code = node.getInteger("code");
            JSONArray datas = node.getJSONArray("data");
            if (code == 0 && datas != null) {
                for (Object data : datas) {
                    JSONObject source = (JSONObject)data;
                    // Lifts the nested parameters keys into the entry itself, so getters such as
                    // getCarId read them directly; a key present at both levels takes the nested
                    // value.
                    JSONObject parameters = (JSONObject)source.remove("parameters");
                    source.putAll(parameters);
                    Integer id = source.getInteger("sourceId");
                    // If two entries share a sourceId, the later one replaces the earlier one.
                    params.put(id, source);
                }
            }
        }

        return params;
    }

    /**
     * True only when a map exists and all four arguments match the stored key; paiLiang and year
     * compare ignoring case, so "1.6l" matches "1.6L", and a null argument or null stored value
     * never matches.
     */
    private boolean isCached(int brandId, int seriesId, String paiLiang, String year) {
        return paramsById != null &&
                this.brandId  == brandId &&
                this.seriesId == seriesId &&
                this.paiLiang != null && this.paiLiang.equalsIgnoreCase(paiLiang) &&
                this.year != null && this.year.equalsIgnoreCase(year);
    }

    /**
     * Fetches only on a key mismatch, then stores the new key and map together; it returns true in
     * every case.
     */
    public boolean updateParams(int brandId, int seriesId, String paiLiang, String year) {
        boolean same = isCached(brandId, seriesId, paiLiang, year);
        if (!same) {
            Map<Integer, JSONObject> idParams = fetchParams(brandId, seriesId, paiLiang, year);

            this.setBrandId(brandId);
            this.setSeriesId(seriesId);
            this.setPaiLiang(paiLiang);
            this.setYear(year);
            this.setParamsById(idParams);
        }

        return true;
    }

    /**
     * updateParams must have run first so that paramsById is set. Returns null when there is no
     * entry for source.getSid(), when the constant has no case below, or when buildMaintenance
     * returns null.
     */
    public MainTenance getMaintenance(SourceEnum source, int distance, long roadTime) {
        MainTenance maintenance = null;
        JSONObject param = getParamsById().get(source.getSid());
        if (param != null) {
            MaintenanceSource maintenanceSource = null;
            // Each constant picks the subclass that knows its source's request and reply format;
            // all three receive the same entry, distance and roadTime.
            switch (source) {
                case SOURCE_THYC:
                    maintenanceSource = new TuhuSource(param, distance, roadTime);
                    break;
                case SOURCE_QCCR:
                    maintenanceSource = new QccrSource(param, distance, roadTime);
                    break;
                case SOURCE_YCWY:
                    maintenanceSource = new MaintenanceQuery(param, distance, roadTime);
                    break;
                default:
                    break;
            }
            if(maintenanceSource != null) {
                maintenance = maintenanceSource.buildMaintenance();
            }
        }

        return maintenance;
    }

    /**
     * Delegates to a new MaintenanceQuery and does not touch the cached parameters.
     */
    public StoreListModel findStores(String lng, String lat, int pageNo, int pageSize, String serviceIds){
        return new MaintenanceQuery().fetchStoreList(lng, lat, pageNo, pageSize, serviceIds);
    }
}
