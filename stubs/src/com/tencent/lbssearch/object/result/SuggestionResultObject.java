/*
 * Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch): only the members the app calls.
 * The places a keyword suggestion found.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SuggestionResultObject extends BaseObject {
    public int count;
    public List<SuggestionData> data;

    public static class SuggestionData {
        public String title;
        public String address;
        public String province;
        public String city;
        public String district;
        public String adcode;
        public Location location;
    }
}
