/*
 * Holds a parsed ad response: an integer type plus nested data with a picture and a link. Gson
 * fills the fields directly, since there are no setters.
 */
package com.ralrorix.weather.bean;

public class ADModel {
    private int type;
    private Data data;

    public int getType() { return type; }
    public Data getData() { return data; }

    public static class Data {
        private String litpic;
        private String linkurl;

        public String getLitpic() { return litpic; }
        public String getLinkurl() { return linkurl; }
    }
}
