/*
 * Holds the 24-hour forecast answer as nested plain objects: code and msg at the top, then data
 * with the city and a list of hourly entries. Only HourlyBean does more than get and set. It
 * implements Parcelable, writing its seven strings in a fixed order that CREATOR reads back in the
 * same order.
 */
package com.huawei.mojiweather.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of the 24-hour forecast: the city and one entry per hour, the first being the current
 * hour.
 */
public class WeatherForecast24Hours {
    private int code;

    private String msg;

    /**
     * Null until set, and getHourly can be null too, so a reader checks both before looping.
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

        /**
         * Entries stay in the order they were set; nothing here sorts them by hour.
         */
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

        /**
         * Parcelable, so WeatherChartFragment can keep the hours in its arguments.
         */
        public static class HourlyBean implements Parcelable {
            /**
             * Rebuilds an entry by reading the strings in exactly the order writeToParcel wrote
             * them. Adding or moving a field needs the same change in both places, or each later
             * field is read into the wrong member.
             */
            public static final Creator<HourlyBean> CREATOR = new Creator<HourlyBean>() {
                @Override
                public HourlyBean createFromParcel(Parcel in) {
                    // Assigns the private fields directly, which code nested in HourlyBean may do,
                    // so no setter runs.
                    HourlyBean bean = new HourlyBean();
                    bean.hour = in.readString();
                    bean.temp = in.readString();
                    bean.condition = in.readString();
                    bean.iconDay = in.readString();
                    bean.iconNight = in.readString();
                    bean.humidity = in.readString();
                    bean.uvi = in.readString();
                    return bean;
                }

                @Override
                public HourlyBean[] newArray(int size) {
                    // Used by Parcel when it reads an array of these; the slots start null.
                    return new HourlyBean[size];
                }
            };


            /**
             * All seven fields are Strings, temp and humidity included, so they are shown as given
             * and need parsing for any arithmetic.
             */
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

            @Override
            public int describeContents() {
                // No file descriptors are written, so there are no special contents to report.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null and readString gives it back as null, so unset fields
                // survive the round trip.
                dest.writeString(hour);
                dest.writeString(temp);
                dest.writeString(condition);
                dest.writeString(iconDay);
                dest.writeString(iconNight);
                dest.writeString(humidity);
                dest.writeString(uvi);
            }

        }

    }

}
