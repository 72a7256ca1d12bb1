/*
 * Holds an air quality answer as nested plain objects: code and msg at the top, and data with the
 * city names and an aqi value. There is no logic; each member is a getter or setter over one
 * field.
 */
package com.huawei.mojiweather.bean;

/**
 * Answer of the air quality query: the city and its air quality index.
 */
public class AirQualityBean {
    private int code;

    private String msg;

    /**
     * Null until set, and city and aqi inside it may be null as well, so a chain like
     * getData().getAqi().getValue() needs each level present.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private CityBean city;

        private AqiBean aqi;

        public CityBean getCity() {
            return city;
        }

        public void setCity(CityBean city) {
            this.city = city;
        }

        public AqiBean getAqi() {
            return aqi;
        }

        public void setAqi(AqiBean aqi) {
            this.aqi = aqi;
        }

        /**
         * Has the same three fields as the CityBean in WeatherForecast24Hours, but the two are
         * separate types with no conversion between them.
         */
        public static class CityBean {
            private String counname;

            private String name;

            private String secondaryname;

            public String getCounname() {
                return counname;
            }

            public void setCounname(String counname) {
                this.counname = counname;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSecondaryname() {
                return secondaryname;
            }

            public void setSecondaryname(String secondaryname) {
                this.secondaryname = secondaryname;
            }

        }

        public static class AqiBean {
            /**
             * The index is kept as a String, so comparing it as a number needs parsing first.
             */
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

        }

    }

}
