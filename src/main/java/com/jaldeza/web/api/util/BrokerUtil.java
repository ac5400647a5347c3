package com.jaldeza.web.api.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telmerex.sitemap.PublicationSiteMap;
import com.telmerex.sitemap.PublicationSiteMapEntry;
import com.telmerex.sitemap.SiteMapURLEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds only static helpers. The one Gson instance is shared by every call, so parsing and writing
 * always use the same "yyyy-MM-dd HH:mm:ss" date pattern and a date written here reads back the
 * same way.
 */
public class BrokerUtil {

    /**
     * Default {@link Gson} instance with our Date Time format
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * The major version which added streaming endpoints.
     */
    public static final int MAJOR_VERSION_WITH_STREAMING = 10;
    /**
     * The minor version which added streaming endpoints.
     */
    public static final int MINOR_VERSION_WITH_STREAMING = 1;

    /**
     * This will convert a flat list of site map entries into site maps grouped per publication.
     * @param siteMapJSON Site Map JSON as a list of publication site map entries
     * @return Converted SiteMap JSON with one site map per publication
     */
    public static String convertSiteMap(String siteMapJSON){
        //Convert provided JSON into objects
        List<PublicationSiteMapEntry> siteMapEntries = GSON.fromJson(siteMapJSON, new TypeToken<List<PublicationSiteMapEntry>>(){}.getType());
        //Create a list to hold the converted site maps
        List<PublicationSiteMap> publicationSiteMapList = new ArrayList<>();
        //pubIdToSiteMapEntry will contain an entry for each publication in siteMapEntries
        Map<Integer, List<PublicationSiteMapEntry>> pubIdToSiteMapEntry = siteMapEntries.stream().collect(Collectors.groupingBy(PublicationSiteMapEntry::getPublicationId));
        //Iterate through each publication
        for(Map.Entry<Integer, List<PublicationSiteMapEntry>> entry : pubIdToSiteMapEntry.entrySet()) {
            //Get list of site map entries
            List<PublicationSiteMapEntry> siteMapEntryList = entry.getValue();
            //Create site map for this publication
            PublicationSiteMap siteMap = new PublicationSiteMap(entry.getKey(), siteMapEntryList.get(0).getNamespaceId());
            //Iterate through site map entries
            for(PublicationSiteMapEntry siteMapEntry : siteMapEntryList){
                //Map old site map entry to new site map entry
                siteMap.addUrlEntry(new SiteMapURLEntry(siteMapEntry.getUrl(), siteMapEntry.getLastModifiedDate()));
            }
            //Store in list of site maps
            publicationSiteMapList.add(siteMap);
        }
        // Output has one site map per distinct publication id. Its namespace comes from the first
        // entry in that group, and its URLs keep input order. Publication order follows the
        // grouping map, which is a HashMap, so it is not guaranteed. Entries [{pub 5,"/a"},{pub
        // 7,"/b"},{pub 5,"/c"}] become two site maps: pub 5 with "/a" and "/c", and pub 7 with
        // "/b". A null publication id makes groupingBy throw.
        return GSON.toJson(publicationSiteMapList);
    }
}
