/*
 * Maps raw weather readings to numbered bands and Chinese labels: air quality index to levels 1–6,
 * relative humidity to 1–3, ultraviolet index to 1–5, felt temperature to 1–8 and wind speed to
 * 0–18. Each int overload casts to float and calls the float version. Each Desc method runs the
 * matching Lvl method and turns its number into a label through a switch. The class holds no
 * state, and one instance is reached through getInstance.
 */
package com.huawei.mojiweather;

/**
 * 等级计算工具类
 */
public class LvlMgt {

    /**
     * The nested holder class is initialised only on the first call, and the JVM runs that
     * initialisation once, so every caller gets the same instance.
     */
    public static LvlMgt getInstance() {
        return LvlMgtInstanceHolder.instance;
    }

    /**
     * An int converts to float exactly up to 2^24 in magnitude, so for everyday readings the int
     * overloads give the same result as the float versions.
     */
    public int getAirQualityLvl(int value) {
        return getAirQualityLvl((float) value);
    }

    public String getAirQualityDesc(float value) {
        // Preset to the level-6 label. getAirQualityLvl returns only 1 to 6 and each has a case,
        // so the preset matters only if the bands change.
        String desc = "严重";
        switch (getAirQualityLvl(value)) {
            case 1:
                desc = "优";
                break;
            case 2:
                desc = "良";
                break;
            case 3:
                desc = "轻度";
                break;
            case 4:
                desc = "中度";
                break;
            case 5:
                desc = "重度";
                break;
            case 6:
                desc = "严重";
                break;
        }
        return desc;
    }

    public String getAirQualityDesc(int value) {
        return getAirQualityDesc((float) value);
    }

    public int getHumidityLvl(int value) {
        return getHumidityLvl((float) value);
    }

    public String getHumidityDesc(float value) {
        // Preset to the level-3 label, which getHumidityLvl returns for anything above 70.
        String desc = "偏高";
        switch (getHumidityLvl(value)) {
            case 1:
                desc = "干燥";
                break;
            case 2:
                desc = "适宜";
                break;
            case 3:
                desc = "偏高";
                break;
        }
        return desc;
    }

    public String getHumidityDesc(int value) {
        return getHumidityDesc((float) value);
    }

    public int getUVLvl(int value) {
        return getUVLvl((float) value);
    }

    public String getUVDesc(float value) {
        // Preset to the level-5 label, the band getUVLvl returns for 11 and above.
        String desc = "很强";
        switch (getUVLvl(value)) {
            case 1:
                desc = "最弱";
                break;
            case 2:
                desc = "弱";
                break;
            case 3:
                desc = "中等";
                break;
            case 4:
                desc = "强";
                break;
            case 5:
                desc = "很强";
                break;
        }
        return desc;
    }

    public String getUVDesc(int value) {
        return getUVDesc((float) value);
    }

    public int getTemperatureLvl(int value) {
        return getTemperatureLvl((float) value);
    }

    public String getTemperatureDesc(float value) {
        // Preset to the level-8 label, the band for anything above 35.
        String desc = "高温";
        switch (getTemperatureLvl(value)) {
            case 1:
                desc = "严寒";
                break;
            case 2:
                desc = "寒冷";
                break;
            case 3:
                desc = "微寒";
                break;
            case 4:
                desc = "温和";
                break;
            case 5:
                desc = "温暖";
                break;
            case 6:
                desc = "炎热";
                break;
            case 7:
                desc = "炙热";
                break;
            case 8:
                desc = "高温";
                break;
        }
        return desc;
    }

    public String getTemperatureDesc(int value) {
        return getTemperatureDesc((float) value);
    }

    /**
     * No label method exists for wind, so callers get only the number.
     */
    public int getWindLvl(int value) {
        return getWindLvl((float) value);
    }

    /**
     * 获取空气污染等级 AQI
     * 0-50  一级 优
     * 51-100	二级 良好
     * 101-150	三级 轻度污染
     * 151-200	四级 中度污染
     * 201-300	五级 重度污染
     * 大于300	六级 严重污染
     *
     * @param aqi
     * @return
     */
    public int getAirQualityLvl(float aqi) {
        // Upper bounds are exclusive, so fractional readings between the documented integer ranges
        // fall into the lower band: 50.5 gives 1, 100.5 gives 2, 300.5 gives 5 and 301 gives 6.
        // NaN fails every test and lands on 6.
        if (aqi < 51) {
            return 1;
        } else if (aqi >= 51 && aqi < 101) {
            return 2;
        } else if (aqi >= 101 && aqi < 151) {
            return 3;
        } else if (aqi >= 151 && aqi < 201) {
            return 4;
        } else if (aqi >= 201 && aqi < 301) {
            return 5;
        }
        return 6;
    }

    /**
     * 空气相对湿度等级 RHM
     * 0-30 干燥
     * >30-70 适宜
     * >70 偏高
     *
     * @param RHM
     * @return
     */
    public int getHumidityLvl(float RHM) {
        // 30 gives 1, 30.5 and 70 give 2, and 70.1 gives 3. Negative readings fall into 1 and NaN
        // into 3.
        if (RHM <= 30) {
            return 1;
        } else if (RHM > 30 && RHM <= 70) {
            return 2;
        }
        return 3;
    }

    /**
     * 根据值返回温度等级
     *
     * @param temp
     * @return
     */
    public int getTempLevelByValue(int temp) {
        // Integer twin of getTemperatureLvl with the same bounds, so for any int both return the
        // same level. The client pairs this level with getTemperatureDesc's label, and the two
        // agree. For example, -6 gives 1, 0 gives 2, 35 gives 7 and 36 gives 8.
        if (temp <= -6) {
            return 1;
        } else if (temp > -6 && temp <= 0) {
            return 2;
        } else if (temp > 0 && temp <= 5) {
            return 3;
        } else if (temp > 5 && temp <= 15) {
            return 4;
        } else if (temp > 15 && temp <= 25) {
            return 5;
        } else if (temp > 25 && temp <= 30) {
            return 6;
        } else if (temp > 30 && temp <= 35) {
            return 7;
        }
        return 8;
    }

    /**
     * 体感温度等级 conTemperature
     * <=-6 严寒
     * >-6~0 寒冷
     * >0~5 微寒
     * >5~15 温和
     * >15~25 温暖
     * >25~30 炎热
     * >30~35 炙热
     * >35 高温
     *
     * @param conTemperature
     * @return
     */
    public int getTemperatureLvl(float conTemperature) {
        // Upper bounds are inclusive: -6 gives 1, -5.9 gives 2, 25 gives 5 and 35.1 gives 8. NaN
        // fails every comparison and yields 8.
        if (conTemperature <= -6) {
            return 1;
        } else if (conTemperature > -6 && conTemperature <= 0) {
            return 2;
        } else if (conTemperature > 0 && conTemperature <= 5) {
            return 3;
        } else if (conTemperature > 5 && conTemperature <= 15) {
            return 4;
        } else if (conTemperature > 15 && conTemperature <= 25) {
            return 5;
        } else if (conTemperature > 25 && conTemperature <= 30) {
            return 6;
        } else if (conTemperature > 30 && conTemperature <= 35) {
            return 7;
        }
        return 8;
    }

    /**
     * 紫外线等级 (UV)
     * 0-2 最弱
     * <p>
     * 3-5 弱
     * <p>
     * 5-7 中等
     * <p>
     * 7-10 强
     * <p>
     * 高于10  很强
     *
     * @param UV
     * @return
     */
    public int getUVLvl(float UV) {
        // Lower bounds are inclusive and the fourth band stops just short of 11. So 2.9 gives 1, 5
        // gives 3, 10.9 gives 4 and 11 gives 5. NaN falls through to 5.
        if (UV < 3) {
            return 1;
        } else if (UV >= 3 && UV < 5) {
            return 2;
        } else if (UV >= 5 && UV < 7) {
            return 3;
        } else if (UV >= 7 && UV < 11) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * 风力计算
     * 风级	风速/m·s-1	风速/km·h-1	风速/mile·h-1	名称	陆上地物标志
     * 0	0～0.2	<1	0～1	无风	静，烟直上。
     * 1	0.3～1.5	1～5	1～3	软风	烟能表示风向，但风向标不能转动。
     * 2	1.6～3.3	6～11	4～7	轻风	人面感觉有风，树叶有微响，风向标转动。
     * 3	3.4～5.4	12～19	8～12	微风	树叶及微枝摇动不息，旌旗展开。
     * 4	5.5～7.9	20～28	13～18	和风	能吹起地面灰尘和纸张，小树枝摇动。
     * 5	8.0～10.7	29～38	19～24	清风	有叶的小树摇摆，内陆的水面有小波。
     * 6	10.8～13.8	39～49	25～31	强风	大树枝摇动，电线呼呼有声，举伞困难。
     * 7	13.9～17.1	50～61	32～38	疾风	全树摇动，迎风步行感觉不便。
     * 8	17.2～20.7	62～74	39～46	大风	微枝折毁，人行向前推力很大。
     * 9	20.8～24.4	75～88	47～54	烈风	建筑物有小损，烟囱顶部及屋瓦掀起。
     * 10	24.5～28.4	89～102	55～63	狂风	陆上少见，见时可拔起树木，摧毁建筑物。
     * 11	28.5～32.6	103～117	64～72	暴风	陆上很少，有则必有重大损毁。
     * 12	32.7～36.9	118～133	73～82	飓风	陆上绝少，其摧毁力极大。
     * 13	37.0～41.4	134～149	83～92
     * 14	41.5～46.1	150～166	93～104
     * 15	46.2～50.9	167～183	105～114
     * 16	51.0～56.0	184～201	115～125
     * 17	56.1～61.2	202～220	126～136
     * 18	>61.2	>220	>136
     * <p>
     * 风速(m/s)=公里/小时(km/h)÷3.6=海里/小时（海里/h）×0.5144=英里(mile/h)×0.4470
     *
     * @param windSpeed
     * @return
     */
    public int getWindLvl(float windSpeed) {
        // Each threshold is where a range in the table's km/h column starts, so the input is taken
        // as km/h, not m/s. For example, 25 passes the >= 20 and < 29 test and yields 4. Below 1
        // gives 0, 221 and above give 18, and NaN reaches the final else and also gives 18.
        int lvl = 0;
        if (windSpeed < 1) {
            lvl = 0;
        } else if (windSpeed >= 1 && windSpeed < 6) {
            lvl = 1;
        } else if (windSpeed >= 6 && windSpeed < 12) {
            lvl = 2;
        } else if (windSpeed >= 12 && windSpeed < 20) {
            lvl = 3;
        } else if (windSpeed >= 20 && windSpeed < 29) {
            lvl = 4;
        } else if (windSpeed >= 29 && windSpeed < 39) {
            lvl = 5;
        } else if (windSpeed >= 39 && windSpeed < 50) {
            lvl = 6;
        } else if (windSpeed >= 50 && windSpeed < 62) {
            lvl = 7;
        } else if (windSpeed >= 62 && windSpeed < 75) {
            lvl = 8;
        } else if (windSpeed >= 75 && windSpeed < 89) {
            lvl = 9;
        } else if (windSpeed >= 89 && windSpeed < 103) {
            lvl = 10;
        } else if (windSpeed >= 103 && windSpeed < 118) {
            lvl = 11;
        } else if (windSpeed >= 118 && windSpeed < 134) {
            lvl = 12;
        } else if (windSpeed >= 134 && windSpeed < 150) {
            lvl = 13;
        } else if (windSpeed >= 150 && windSpeed < 167) {
            lvl = 14;
        } else if (windSpeed >= 167 && windSpeed < 184) {
            lvl = 15;
        } else if (windSpeed >= 184 && windSpeed < 202) {
            lvl = 16;
        } else if (windSpeed >= 202 && windSpeed < 221) {
            lvl = 17;
        } else {
            lvl = 18;
        }
        return lvl;
    }

    private static class LvlMgtInstanceHolder {
        private static final LvlMgt instance = new LvlMgt();

    }
}
