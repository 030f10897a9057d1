/*
 * The bean holds the reply as nested lists: rows of places, and in each row the hourly GBean,
 * half-daily FRowsBean and alert YjrowsBean lists. It is Serializable down through every nested
 * class. Numeric fields are primitives, so a value missing from the JSON reads as 0 or false, the
 * same as a real zero. WeatherCache turns the whole bean to JSON and back, including saveTime.
 */
package com.weather.spt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The weather of one area as the server sends it: one row per place (rows[0] is the asked one) with
 * its live conditions, air quality, alerts, hourly (g) and daily (f_rows) forecast, minute rain and
 * stop-class signal; saveTime is set by the app when it caches the bean.
 */
public class WeatherBean implements Serializable {
    /**
     * No default value: it stays null when the reply has no rows, so a reader of rows.get(0) must
     * check for null and size first.
     */
    private List<RowsBean> rows;
    /**
     * Not transient, so WeatherCache stores it in the cached JSON and a bean read back keeps the
     * time it was saved.
     */
    private long saveTime;
    private String ln_sdt;
    private List<String> now_summarys;
    private String srt;
    private String sst;

    public List<RowsBean> getRows() {
        return rows;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getLn_sdt() {
        return ln_sdt;
    }

    public List<String> getNow_summarys() {
        return now_summarys;
    }

    public String getSrt() {
        return srt;
    }

    public String getSst() {
        return sst;
    }

    public static class RowsBean implements Serializable {
        private String tk_code;
        private String tk_name;
        private boolean is_tk;
        private String sk_s;
        private String sk_time;
        private String sk_t;
        private String sk_w;
        private String r;
        private String f_et;
        private String pm_q_city;
        private String qpf6min_summary;
        /**
         * Primitive doubles default to 0.0 when absent, a point that looks like a real position.
         */
        private double sk_lng;
        private double sk_lat;
        /**
         * These ints read as 0 when absent, so 0 cannot tell a missing value from a real one.
         */
        private int sk_h;
        private int sk_p;
        private int pm_aqi_city;
        private int pm_pm25;
        private int pm_pm10;
        /**
         * The only double among the pm_ values; the others are ints, so fractional values survive
         * only here.
         */
        private double pm_co;
        private int pm_so2;
        private int pm_no2;
        private int pm_o3;
        private int pm_aqi_city_rank;
        /**
         * Boxed Doubles, so an element can be null where the JSON has null; unboxing such an
         * element throws.
         */
        private List<Double> qpf6min;
        /**
         * Each list is null when absent from the reply, not empty; check before iterating.
         */
        private List<GBean> g;
        private List<FRowsBean> f_rows;
        private List<YjrowsBean> yjrows;

        public String getTk_code() {
            return tk_code;
        }

        public String getTk_name() {
            return tk_name;
        }

        public boolean getIs_tk() {
            return is_tk;
        }

        public String getSk_s() {
            return sk_s;
        }

        public String getSk_time() {
            return sk_time;
        }

        public String getSk_t() {
            return sk_t;
        }

        public String getSk_w() {
            return sk_w;
        }

        public String getR() {
            return r;
        }

        public String getF_et() {
            return f_et;
        }

        public String getPm_q_city() {
            return pm_q_city;
        }

        public String getQpf6min_summary() {
            return qpf6min_summary;
        }

        public double getSk_lng() {
            return sk_lng;
        }

        public double getSk_lat() {
            return sk_lat;
        }

        public int getSk_h() {
            return sk_h;
        }

        public int getSk_p() {
            return sk_p;
        }

        public int getPm_aqi_city() {
            return pm_aqi_city;
        }

        public int getPm_pm25() {
            return pm_pm25;
        }

        public int getPm_pm10() {
            return pm_pm10;
        }

        public double getPm_co() {
            return pm_co;
        }

        public int getPm_so2() {
            return pm_so2;
        }

        public int getPm_no2() {
            return pm_no2;
        }

        public int getPm_o3() {
            return pm_o3;
        }

        public int getPm_aqi_city_rank() {
            return pm_aqi_city_rank;
        }

        public List<Double> getQpf6min() {
            return qpf6min;
        }

        public List<GBean> getG() {
            return g;
        }

        public List<FRowsBean> getF_rows() {
            return f_rows;
        }

        public List<YjrowsBean> getYjrows() {
            return yjrows;
        }

        /** One hour of the hourly forecast: time "HH:mm", temperature, icon file name, air quality level. */
        public static class GBean implements Serializable {
            private String time;
            /**
             * A float here, while FRowsBean.t is a String, so the two temperatures need parsing
             * before they can be compared.
             */
            private float t;
            private String i;
            private String q;

            public String getTime() {
                return time;
            }

            public float getT() {
                return t;
            }

            public String getI() {
                return i;
            }

            public String getQ() {
                return q;
            }
        }

        /** One half-day of the daily forecast: temperature, weather text, icon file name. */
        public static class FRowsBean implements Serializable {
            /**
             * A String, so callers parse it before any comparison or arithmetic.
             */
            private String t;
            private String s;
            private String i;

            public String getT() {
                return t;
            }

            public String getS() {
                return s;
            }

            public String getI() {
                return i;
            }
        }

        /** One alert in force for the place. */
        public static class YjrowsBean implements Serializable {
            /**
             * Every alert field, severity included, is a String, so ordering alerts by severity
             * needs parsing first.
             */
            private String yjseverity_cnname;
            private String category;
            private String yjtitle;
            private String publishdate;
            private String sender_cnname;
            private String yjicon;
            private String yjseverity;
            private String content;
            private String areacode;
            private String alerttype;

            public String getYjseverity_cnname() {
                return yjseverity_cnname;
            }

            public String getCategory() {
                return category;
            }

            public String getYjtitle() {
                return yjtitle;
            }

            public String getPublishdate() {
                return publishdate;
            }

            public String getSender_cnname() {
                return sender_cnname;
            }

            public String getYjicon() {
                return yjicon;
            }

            public String getYjseverity() {
                return yjseverity;
            }

            public String getContent() {
                return content;
            }

            public String getAreacode() {
                return areacode;
            }

            public String getAlerttype() {
                return alerttype;
            }
        }

        /** One radar frame: the image address. */
        public static class CappiBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
