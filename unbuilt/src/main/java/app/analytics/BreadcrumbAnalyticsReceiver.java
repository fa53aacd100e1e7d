/*
 * Sends each event to the BreadcrumbLogger passed to register, as "$A$:" followed by a JSON
 * object. Events that arrive before register are dropped.
 */
package app.analytics;

import android.os.Bundle;

import app.breadcrumbs.AnalyticsEventListener;
import app.breadcrumbs.BreadcrumbLogger;
import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards Firebase Analytics events to a registered breadcrumb logger as JSON.
 */
public class BreadcrumbAnalyticsReceiver implements AnalyticsReceiver, AnalyticsEventListener {

    public BreadcrumbLogger listener;

    /**
     * Produces name plus a nested parameters object holding one entry per bundle key;
     * JSONObject.put throws JSONException for NaN or infinite numbers.
     */
    public static String serializeEvent(String eventName, Bundle eventParameters) throws JSONException {
        JSONObject eventJson = new JSONObject();

        JSONObject params = new JSONObject();
        for (String key : eventParameters.keySet()) {
            params.put(key, eventParameters.get(key));
        }

        eventJson.put("name", eventName);
        eventJson.put("parameters", params);

        return eventJson.toString();
    }

    @Override
    public void register(BreadcrumbLogger breadcrumbLogger) {
        this.listener = breadcrumbLogger;
        Logger.getInstance().info("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void onEvent(String eventName, Bundle parameters) {
        // Reading the field once means the null check and the log call use the same logger even if
        // register runs meanwhile.
        BreadcrumbLogger logger = this.listener;
        if (logger != null) {
            try {
                String message = "$A$:" + serializeEvent(eventName, parameters);
                logger.log(message);
            } catch (JSONException e) {
                Logger.getInstance().error("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }
}
