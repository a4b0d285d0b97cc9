/*
 * Fetches the town and village location tree from the server, flattens it into one list of filter
 * entries and caches that list as JSON in shared preferences. getLocationFilterMenu later reads
 * the cache back. The two methods share only the string stored under cacheLocationKey, so the
 * reader returns null while nothing usable has been cached.
 */
package com.pelderex.govinfoquery.demo.module.func.tools;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelderex.govinfoquery.demo.http.DefaultSMJCSubscriber;
import com.pelderex.govinfoquery.demo.module.func.api.FuncService;
import com.pelderex.govinfoquery.demo.module.func.model.LocationModel;
import com.pelderex.govinfoquery.demo.tools.App;
import com.pelderex.govinfoquery.demo.tools.SharePreferenceTools;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterListItemInterface;
import com.pelderex.govinfoquery.demo.view.filterMenu.model.FilterMenuSimple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 位置过滤器
 */

public class LocationFilterMenuTool {


    private static final String cacheLocationKey = "cacheLocationKey";

    /**
     * Returns at once: the result arrives later in onNext, nothing is returned to the caller, and
     * error handling is left to DefaultSMJCSubscriber.
     */
    public static void loadFilterMenu(){

        FuncService.getLocation().subscribe(new DefaultSMJCSubscriber<ArrayList<LocationModel>>(){
            @Override
            public void onNext(ArrayList<LocationModel> locationModels) {

                ArrayList<FilterMenuSimple> locations = new ArrayList<>();

                // Each town becomes an entry with parent id "0", followed by its villages, each
                // with its town id as parent, so the flat list keeps the two-level tree as parent
                // links.
                for (LocationModel location :locationModels) {
                    locations.add(new FilterMenuSimple(location.getTown().getName(),location.getTown().getId(),"0"));
                    if(location.getVillages()!=null){
                        HashMap<String, LocationModel.Village> villages = location.getVillages();
                        Set<Map.Entry<String, LocationModel.Village>> entries = villages.entrySet();
                        // Village order follows HashMap iteration and is not guaranteed to match
                        // the server's order.
                        for (Map.Entry<String, LocationModel.Village> en : entries){
                            // The map key is used as the village id.
                            locations.add(new FilterMenuSimple(en.getValue().getName(),en.getKey(),en.getValue().getTownId()));
                        }
                    }
                }

                // Overwrites any earlier cache with the whole flattened list.
                SharePreferenceTools.getInstance(App.getInstance()).put(cacheLocationKey,new Gson().toJson(locations));
            }

        });

    }

    public static ArrayList<FilterListItemInterface> getLocationFilterMenu(){

        String result =  SharePreferenceTools.getInstance(App.getInstance()).get(cacheLocationKey);
        // A null or empty cached string yields null rather than an empty list, so callers must
        // null-check.
        if(TextUtils.isEmpty(result)){
            return null;
        }

        try{
            // Parses as FilterMenuSimple, the type written in loadFilterMenu, and
            // exposes it through the interface type.
            return new Gson().fromJson(result,new TypeToken<ArrayList<FilterMenuSimple>>(){}.getType());
        }catch (Exception e){
            // Unparseable JSON is deleted, so later calls return null instead of failing again
            // until loadFilterMenu refills the cache.
            e.printStackTrace();
            SharePreferenceTools.getInstance(App.getInstance()).remove(cacheLocationKey);
            return null;
        }

    }
}
