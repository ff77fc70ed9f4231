/*
 * Body for the tracker's command calls, serialized by Gson from these private fields. The
 * two-argument constructor leaves attributes null, which default Gson omits from the JSON.
 */
package com.elvivia.anm.mixgpsmonitor.model.servertracker;

import com.google.gson.JsonObject;

//para construir el postbody de peticiones al servidor
public class Tasker {

    private long deviceId;
    private String type;
    private JsonObject attributes;

    public Tasker(long deviceId, String type)
    {
        this.deviceId=deviceId;
        this.type=type;
    }

    public Tasker(long deviceId, String type, JsonObject attributes)
    {
        this.deviceId=deviceId;
        this.type=type;
        this.attributes = attributes;
    }

}
