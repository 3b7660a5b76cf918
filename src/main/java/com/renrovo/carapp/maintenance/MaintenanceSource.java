/*
 * Base class for per-source quote builders. It holds one source entry from the manager's parameter
 * map, plus a distance and a road time, and gives typed reads of common entry keys. Subclasses
 * supply buildMaintenance.
 */
package com.renrovo.carapp.maintenance;

import com.alibaba.fastjson.JSONObject;
import com.renrovo.carapp.entity.MainTenance;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class MaintenanceSource {
    private JSONObject sourceParam;
    private int distance;
    private long roadTime;

    public JSONObject getSourceParam() {
        return sourceParam;
    }
    public int getDistance(){return distance;}
    public long getRoadTime(){return roadTime;}

    public MaintenanceSource() {
    }

    public MaintenanceSource(JSONObject param, int distance, long roadTime) {
        sourceParam = param;
        this.distance = distance;
        this.roadTime = roadTime;
    }

    /**
     * Treats roadTime as epoch milliseconds and formats it with the given SimpleDateFormat pattern
     * in the default time zone.
     */
    public String formatRoadTime(String format) {
        Date date = new Date(getRoadTime());
        return new SimpleDateFormat(format).format(date);
    }

    public int getSourceId(){return getSourceParam().getInteger("sourceId");}
    public String getSourceName(){return getSourceParam().getString("sourceName");}
    public String getIconUrl(){return getSourceParam().getString("iconUrl");}

    /**
     * getIntValue yields 0 for a missing key, whereas getSourceId unboxes getInteger and so needs
     * sourceId present.
     */
    public int getCarId() {
        return getSourceParam().getIntValue("carId");
    }

    public int getCarType() {
        return getSourceParam().getIntValue("cartype");
    }

    public int getAutoModelSubId() {
        return getSourceParam().getIntValue("autoModelSubId");
    }

    public String getYear() {
        return getSourceParam().getString("year");
    }

    public abstract MainTenance buildMaintenance();
}
