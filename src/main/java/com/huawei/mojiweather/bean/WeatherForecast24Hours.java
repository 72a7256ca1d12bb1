package com.huawei.mojiweather.bean;

import java.util.List;

/**
 * Answer of the 24-hour forecast: the city and one entry per hour, the first being the current
 * hour.
 */
public class WeatherForecast24Hours {
    private int code;

    private String msg;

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

        private List<HourlyBean> hourly;

        public CityBean getCity() {
            return city;
        }

        public void setCity(CityBean city) {
            this.city = city;
        }

        public List<HourlyBean> getHourly() {
            return hourly;
        }

        public void setHourly(List<HourlyBean> hourly) {
            this.hourly = hourly;
        }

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

        public static class HourlyBean {
            private String hour;

            private String temp;

            private String condition;

            private String iconDay;

            private String iconNight;

            private String humidity;

            private String uvi;

            public String getHour() {
                return hour;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }

            public String getTemp() {
                return temp;
            }

            public void setTemp(String temp) {
                this.temp = temp;
            }

            public String getCondition() {
                return condition;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public String getIconDay() {
                return iconDay;
            }

            public void setIconDay(String iconDay) {
                this.iconDay = iconDay;
            }

            public String getIconNight() {
                return iconNight;
            }

            public void setIconNight(String iconNight) {
                this.iconNight = iconNight;
            }

            public String getHumidity() {
                return humidity;
            }

            public void setHumidity(String humidity) {
                this.humidity = humidity;
            }

            public String getUvi() {
                return uvi;
            }

            public void setUvi(String uvi) {
                this.uvi = uvi;
            }

        }

    }

}
